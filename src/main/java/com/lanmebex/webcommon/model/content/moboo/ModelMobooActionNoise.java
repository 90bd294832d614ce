/*
 * Fixes the action type to "noise"; the class adds no state.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionNoise extends ModelAbstractMobooAction {

	public ModelMobooActionNoise() {
		super("noise");
	}

}
