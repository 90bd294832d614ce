package com.lanmebex.webcommon.model.creative;

import java.util.List;
import java.io.Serializable;


public class ModelDraftSection implements Serializable {

	private String uniqueId;
	private String audios;
	private String title;
	private List<ModelDraftComponent> components;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getAudios() {
		return audios;
	}

	public void setAudios(String audios) {
		this.audios = audios;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ModelDraftComponent> getComponents() {
		return components;
	}

	public void setComponents(List<ModelDraftComponent> components) {
		this.components = components;
	}

}
