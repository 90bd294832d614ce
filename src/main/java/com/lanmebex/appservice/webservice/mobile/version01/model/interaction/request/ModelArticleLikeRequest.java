/*
 * Names an article and a liked flag; the flag is a boolean that defaults to false, so a request
 * with only articleNo set carries false.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelArticleLikeRequest implements ModelJsonRequestData {

	private String articleNo;
	private boolean liked;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

}
