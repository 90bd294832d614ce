/*
 * Declares no fields; all of this request's parameters are inherited from
 * AbstractModelRangeRowsRequest.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;

public class ModelPrivateChatTopicsRequest extends AbstractModelRangeRowsRequest {

}
