package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import java.io.Serializable;


public class ModelSystemMessageListItem implements Serializable {

}
