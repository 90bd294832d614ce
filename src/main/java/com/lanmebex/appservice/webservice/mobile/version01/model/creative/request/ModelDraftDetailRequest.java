package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelDraftDetailRequest implements ModelJsonRequestData {

}
