/*
 * Adds a userNo and a sort field name to what AbstractModelRangeRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelProfilePostCircleListRequest extends AbstractModelRangeRowsRequest {

	private String userNo;
	/**
	 * A free String; nothing here checks it against known field names.
	 */
	private String sortField;

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

}
