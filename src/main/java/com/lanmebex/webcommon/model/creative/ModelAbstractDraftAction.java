package com.lanmebex.webcommon.model.creative;


public abstract class ModelAbstractDraftAction implements ModelDraftAction {

	private final String type;

	protected ModelAbstractDraftAction(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

}
