/*
 * Fixes the action type to "scale"; no further state is held.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionScale extends ModelAbstractMobooAction {

	public ModelMobooActionScale() {
		super("scale");
	}

}
