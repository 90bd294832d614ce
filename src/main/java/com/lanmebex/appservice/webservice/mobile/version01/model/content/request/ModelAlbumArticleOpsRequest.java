/*
 * Names one album by albumNo and the articles, by number, that an operation applies to.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import java.util.List;
import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelAlbumArticleOpsRequest implements ModelJsonRequestData {

	private String albumNo;
	/**
	 * Kept by reference; duplicates and an empty list pass through, since nothing here filters
	 * them.
	 */
	private List<String> articleNos;

	public String getAlbumNo() {
		return albumNo;
	}

	public void setAlbumNo(String albumNo) {
		this.albumNo = albumNo;
	}

	public List<String> getArticleNos() {
		return articleNos;
	}

	public void setArticleNos(List<String> articleNos) {
		this.articleNos = articleNos;
	}

}
