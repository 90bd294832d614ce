package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelProfileFollowRequest implements ModelJsonRequestData {

}
