/*
 * Reports reading of one article: its number, a completed flag and a page index.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelArticleReadRequest implements ModelJsonRequestData {

	private String articleNo;
	/**
	 * Defaults to false and pageIndex to 0, so an unset request reads as not completed at the
	 * first index.
	 */
	private boolean completed;
	private int pageIndex;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	public boolean getCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
