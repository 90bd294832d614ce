/*
 * Fixes the draft action type to "mosaic"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionMosaic extends ModelAbstractDraftAction {

	public ModelDraftActionMosaic() {
		super("mosaic");
	}

}
