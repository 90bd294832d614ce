package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelArticleCommentListRequest implements ModelJsonRequestData {

}
