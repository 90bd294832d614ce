/*
 * Declares no fields of its own; every request parameter comes from
 * AbstractModelAppendRowsRequest.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.AbstractModelAppendRowsRequest;

public class ModelMessageTopicRequest extends AbstractModelAppendRowsRequest {

}
