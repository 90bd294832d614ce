package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;


public class ModelSignUpProfile implements Serializable {

}
