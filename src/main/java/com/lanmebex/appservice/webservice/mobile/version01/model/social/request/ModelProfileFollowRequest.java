/*
 * Names one user by userNo for a follow request; the value is stored as given.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelProfileFollowRequest implements ModelJsonRequestData {

	private String userNo;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

}
