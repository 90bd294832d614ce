package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelEpisodeStatusRequest implements ModelJsonRequestData {

}
