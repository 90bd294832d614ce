package com.lanmebex.appservice.webservice.mobile.version01.model.application.launch;

import java.io.Serializable;


public class ModelVersionUpdate implements Serializable {

}
