/*
 * Carries article numbers for an operation on the user's own articles.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import java.util.ArrayList;

import java.util.List;
import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelPrivateProfileArticleOpsRequest implements ModelJsonRequestData {

	/**
	 * Typed as ArrayList, so the setter accepts only that list class, not any List.
	 */
	private ArrayList<String> articleNos;

	public ArrayList<String> getArticleNos() {
		return articleNos;
	}

	public void setArticleNos(ArrayList<String> articleNos) {
		this.articleNos = articleNos;
	}

}
