package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;


public class ModelAuthToken implements Serializable {

}
