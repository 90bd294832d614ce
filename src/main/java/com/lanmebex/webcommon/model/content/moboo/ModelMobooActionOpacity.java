/*
 * Fixes the action type to "opacity"; no other state is added.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionOpacity extends ModelAbstractMobooAction {

	public ModelMobooActionOpacity() {
		super("opacity");
	}

}
