/*
 * A request body with no fields; implementing ModelJsonRequestData is all it adds.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

public class ModelNoticeListRequest implements ModelJsonRequestData {

}
