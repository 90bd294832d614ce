package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelTokenRefreshRequest implements ModelJsonRequestData {

}
