package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;


public class ModelProfile implements Serializable {

}
