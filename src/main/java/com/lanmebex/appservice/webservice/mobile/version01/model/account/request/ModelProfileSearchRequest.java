/*
 * Adds a search keyword to what AbstractModelRangeRowsRequest carries; the keyword is stored as
 * given, empty or null included.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelProfileSearchRequest extends AbstractModelRangeRowsRequest {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
