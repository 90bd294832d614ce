/*
 * Groups image and audio assets in two string-keyed maps. The getters return the stored maps
 * themselves, so changes made through them alter this object.
 */
package com.lanmebex.webcommon.model.creative;

import java.util.Map;

public class ModelDraftResources implements ModelDraftNode {

	/**
	 * Both maps stay null until set.
	 */
	private Map<String, ModelDraftAssetImage> images;

	private Map<String, ModelDraftAssetAudio> audios;

	public Map<String, ModelDraftAssetImage> getImages() {
		return images;
	}

	public void setImages(Map<String, ModelDraftAssetImage> images) {
		this.images = images;
	}

	public Map<String, ModelDraftAssetAudio> getAudios() {
		return audios;
	}

	public void setAudios(Map<String, ModelDraftAssetAudio> audios) {
		this.audios = audios;
	}

}
