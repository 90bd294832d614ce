package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelSystemMessageRemoveRequest implements ModelJsonRequestData {

}
