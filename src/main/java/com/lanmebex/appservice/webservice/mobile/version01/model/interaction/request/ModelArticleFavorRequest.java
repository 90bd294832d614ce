/*
 * Names an article and a favored flag; the flag is a boolean that defaults to false, so a request
 * with only articleNo set carries false.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelArticleFavorRequest implements ModelJsonRequestData {

	private String articleNo;
	private boolean favored;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	public boolean getFavored() {
		return favored;
	}

	public void setFavored(boolean favored) {
		this.favored = favored;
	}

}
