/*
 * Fixes the type to "gray", a string distinct from the grayscale action's.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionGray extends ModelAbstractDraftAction {

	public ModelDraftActionGray() {
		super("gray");
	}

}
