/*
 * Names one circle by circleNo for a follow request; the value is stored unchanged and is null
 * until set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelCircleFollowRequest implements ModelJsonRequestData {

	private String circleNo;

	public String getCircleNo() {
		return circleNo;
	}

	public void setCircleNo(String circleNo) {
		this.circleNo = circleNo;
	}

}
