/*
 * Adds nothing to AbstractModelPageRowsRequest and carries only what that parent defines.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;

public class ModelMessageRequest extends AbstractModelPageRowsRequest {

}
