/*
 * Adds a tag id and a library item type code to what AbstractModelRangeRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.creative.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelLibrarySearchRequest extends AbstractModelRangeRowsRequest {

	/**
	 * A long that reads 0 when never set; the type code stays null until set.
	 */
	private long tagId;
	private String libraryItemTypeCode;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getLibraryItemTypeCode() {
		return libraryItemTypeCode;
	}

	public void setLibraryItemTypeCode(String libraryItemTypeCode) {
		this.libraryItemTypeCode = libraryItemTypeCode;
	}

}
