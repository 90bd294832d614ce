package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelPageRows<T> implements Serializable {

}
