/*
 * Fixes the action type to "mosaic"; no further state is held.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooActionMosaic extends ModelAbstractMobooAction {

	public ModelMobooActionMosaic() {
		super("mosaic");
	}

}
