/*
 * Range-rows request for private profile details; it adds no fields to its base.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;

public class ModelPrivateProfileDetailRequest extends AbstractModelRangeRowsRequest {

}
