/*
 * Base for draft assets: the subclass constructor fixes the final type string, and uniqueId stays
 * null until a caller sets it.
 */
package com.lanmebex.webcommon.model.creative;


public abstract class ModelAbstractDraftAsset implements ModelDraftAsset {

	private final String type;

	private String uniqueId;

	protected ModelAbstractDraftAsset(String type) {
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
