package com.lanmebex.appservice.webservice.mobile.version01.model.feedback;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelFeedBackPostRequest implements ModelJsonRequestData {

}
