/*
 * Names a draft by draftNo and an article by articleNo; both are stored unchanged, and either may
 * stay null since nothing requires them.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelDraftDetailRequest implements ModelJsonRequestData {

	private String draftNo;
	private String articleNo;

	public String getDraftNo() {
		return draftNo;
	}

	public void setDraftNo(String draftNo) {
		this.draftNo = draftNo;
	}

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

}
