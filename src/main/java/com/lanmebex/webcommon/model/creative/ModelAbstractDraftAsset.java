package com.lanmebex.webcommon.model.creative;


public abstract class ModelAbstractDraftAsset implements ModelDraftAsset {

	private final String type;

	protected ModelAbstractDraftAsset(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

}
