/*
 * Adds the userNo of the profile to fetch to what AbstractModelRangeRowsRequest carries; userNo is
 * null until set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelProfileDetailRequest extends AbstractModelRangeRowsRequest {

	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
