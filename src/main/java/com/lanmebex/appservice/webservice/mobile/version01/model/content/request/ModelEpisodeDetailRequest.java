/*
 * Adds an episode number and a page index to what AbstractModelPageRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelEpisodeDetailRequest extends AbstractModelPageRowsRequest {

	private String episodeNo;
	/**
	 * An int declared in this class, so an unset page index reads as 0.
	 */
	private int pageIndex;

	public String getEpisodeNo() {
		return episodeNo;
	}

	public void setEpisodeNo(String episodeNo) {
		this.episodeNo = episodeNo;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
