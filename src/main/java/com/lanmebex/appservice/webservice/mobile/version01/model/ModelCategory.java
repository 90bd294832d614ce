package com.lanmebex.appservice.webservice.mobile.version01.model;

import java.io.Serializable;


public class ModelCategory implements Serializable {

}
