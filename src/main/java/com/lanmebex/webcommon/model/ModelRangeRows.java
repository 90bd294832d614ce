package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelRangeRows<T> implements Serializable {

}
