/*
 * Adds an article number and a page index to what AbstractModelPageRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelArticleBulletListRequest extends AbstractModelPageRowsRequest {

	private String articleNo;
	/**
	 * An int declared in this class, so an unset index reads as 0.
	 */
	private int pageIndex;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
