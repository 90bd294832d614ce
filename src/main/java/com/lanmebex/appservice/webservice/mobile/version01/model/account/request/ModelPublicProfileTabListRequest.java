/*
 * Adds the userNo whose list is asked for to what AbstractModelPageRowsRequest carries; no check
 * is made on it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelPublicProfileTabListRequest extends AbstractModelPageRowsRequest {

	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
