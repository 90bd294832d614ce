/*
 * Fixes the action type to "brightness"; no other state is added.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionBrightness extends ModelAbstractMobooAction {

	public ModelMobooActionBrightness() {
		super("brightness");
	}

}
