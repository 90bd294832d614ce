/*
 * Adds the articleNo of the article to fetch to what AbstractModelRangeRowsRequest carries; it is
 * null until set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelArticleDetailRequest extends AbstractModelRangeRowsRequest {

	private String articleNo;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

}
