/*
 * Fixes the action type to "rotate"; the class adds no state.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionRotate extends ModelAbstractMobooAction {

	public ModelMobooActionRotate() {
		super("rotate");
	}

}
