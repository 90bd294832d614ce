/*
 * Fixes the draft action type to "noise"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionNoise extends ModelAbstractDraftAction {

	public ModelDraftActionNoise() {
		super("noise");
	}

}
