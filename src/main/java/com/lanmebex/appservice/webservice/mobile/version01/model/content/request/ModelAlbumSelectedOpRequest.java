/*
 * Pairs one album number with one article number for an operation on that single article; both
 * strings are stored unchanged and start as null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelAlbumSelectedOpRequest implements ModelJsonRequestData {

	private String albumNo;
	private String articleNo;

	public String getAlbumNo() {
		return albumNo;
	}

	public void setAlbumNo(String albumNo) {
		this.albumNo = albumNo;
	}

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

}
