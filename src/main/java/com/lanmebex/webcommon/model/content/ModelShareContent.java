package com.lanmebex.webcommon.model.content;

import java.io.Serializable;


public class ModelShareContent implements Serializable {

}
