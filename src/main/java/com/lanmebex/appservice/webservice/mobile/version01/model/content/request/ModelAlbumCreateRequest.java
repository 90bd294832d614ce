/*
 * Carries the fields for creating an album: title, body text, circle, category, tags, cover file
 * ids and a provider code. Every setter stores its value as given; no field is required or checked
 * here.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import java.util.List;
import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelAlbumCreateRequest implements ModelJsonRequestData {

	private String title;
	private String bodyText;
	private String circleNo;
	/**
	 * An int that reads 0 when never set.
	 */
	private int categoryId;
	/**
	 * A single String rather than a list, so several tag ids must be packed into one value by the
	 * caller; no format is fixed here.
	 */
	private String tagIdValues;
	private List<String> coverFileIds;
	private String providerCode;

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

	public String getCircleNo() {
		return circleNo;
	}

	public void setCircleNo(String circleNo) {
		this.circleNo = circleNo;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getTagIdValues() {
		return tagIdValues;
	}

	public void setTagIdValues(String tagIdValues) {
		this.tagIdValues = tagIdValues;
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
