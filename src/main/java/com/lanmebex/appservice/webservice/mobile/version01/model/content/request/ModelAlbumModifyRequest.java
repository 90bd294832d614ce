/*
 * Carries changes to an existing album, named by articleNo, with title, body text, category, cover
 * file ids and provider code. Unlike ModelAlbumCreateRequest it has no circleNo or tagIdValues
 * field.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import java.util.List;
import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelAlbumModifyRequest implements ModelJsonRequestData {

	private String articleNo;
	private String title;
	private String bodyText;
	/**
	 * An int, so an unset category reads as 0.
	 */
	private int categoryId;
	/**
	 * Held by reference and null until set; the list order is kept.
	 */
	private List<String> coverFileIds;
	private String providerCode;

	public String getArticleNo() {
		return articleNo;
	}

	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public List<String> getCoverFileIds() {
		return coverFileIds;
	}

	public void setCoverFileIds(List<String> coverFileIds) {
		this.coverFileIds = coverFileIds;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

}
