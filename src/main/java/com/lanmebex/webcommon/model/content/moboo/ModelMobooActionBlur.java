/*
 * Fixes the action type to "blur"; the class adds no state.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionBlur extends ModelAbstractMobooAction {

	public ModelMobooActionBlur() {
		super("blur");
	}

}
