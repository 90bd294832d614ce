/*
 * Adds the articleNo whose comments are listed to what AbstractModelPageRowsRequest carries; it is
 * null until set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelArticleCommentListRequest extends AbstractModelPageRowsRequest {

	private String articleNo;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

}
