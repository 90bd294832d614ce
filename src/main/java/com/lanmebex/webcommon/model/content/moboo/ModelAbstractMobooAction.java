/*
 * Base for actions whose type string is set once by a subclass constructor and is final.
 */
package com.lanmebex.webcommon.model.content.moboo;


public abstract class ModelAbstractMobooAction implements ModelMobooAction {

	private final String type;

	protected ModelAbstractMobooAction(String type) {
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

}
