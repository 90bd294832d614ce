package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

/**
 * 简单的个人页Tab页查询
 */
public class ModelProfileTabListRequest extends AbstractModelPageRowsRequest {
}
