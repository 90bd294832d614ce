/*
 * A section of a draft: its uniqueId, an optional title text asset, a list of audio assets, and
 * the ordered components it shows. ModelDraftRoot holds sections in order.
 */
package com.lanmebex.webcommon.model.creative;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;


public class ModelDraftSection implements Serializable {

	private String uniqueId;
	private List<ModelDraftAssetAudio> audios;
	private ModelDraftAssetText title;
	/**
	 * components starts as an empty ArrayList while audios starts null, so only components can be
	 * appended to without a set first.
	 */
	private List<ModelDraftComponent> components = new ArrayList<>();

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public List<ModelDraftAssetAudio> getAudios() {
		return audios;
	}

	public void setAudios(List<ModelDraftAssetAudio> audios) {
		this.audios = audios;
	}

	public ModelDraftAssetText getTitle() {
		return title;
	}

	public void setTitle(ModelDraftAssetText title) {
		this.title = title;
	}

	public List<ModelDraftComponent> getComponents() {
		return components;
	}

	public void setComponents(List<ModelDraftComponent> components) {
		this.components = components;
	}

}
