/*
 * Fixes the action type to "grayscale"; the class adds no state.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionGrayscale extends ModelAbstractMobooAction {

	public ModelMobooActionGrayscale() {
		super("grayscale");
	}

}
