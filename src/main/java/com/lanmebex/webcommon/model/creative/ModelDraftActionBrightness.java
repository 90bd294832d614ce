/*
 * Fixes the draft action type to "brightness"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionBrightness extends ModelAbstractDraftAction {

	public ModelDraftActionBrightness() {
		super("brightness");
	}

}
