/*
 * Base for draft actions: the type string is fixed by the subclass constructor and final, while
 * uniqueId stays null until set.
 */
package com.lanmebex.webcommon.model.creative;


public abstract class ModelAbstractDraftAction implements ModelDraftAction {

	private final String type;

	private String uniqueId;

	protected ModelAbstractDraftAction(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
