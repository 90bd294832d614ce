/*
 * Places background music in a draft: an audio asset, an optional cover image asset, its own
 * uniqueId, and a start and end index. ModelDraftRoot holds these in its bgMusics list.
 */
package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;


public class ModelDraftBGMusic implements Serializable {

	private ModelDraftAssetAudio audio;
	private ModelDraftAssetImage cover;
	private String uniqueId;
	/**
	 * startIndex and endIndex are plain ints defaulting to 0; nothing here checks that start does
	 * not exceed end.
	 */
	private int startIndex;
	private int endIndex;

	public ModelDraftAssetAudio getAudio() {
		return audio;
	}

	public void setAudio(ModelDraftAssetAudio audio) {
		this.audio = audio;
	}

	public ModelDraftAssetImage getCover() {
		return cover;
	}

	public void setCover(ModelDraftAssetImage cover) {
		this.cover = cover;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

}
