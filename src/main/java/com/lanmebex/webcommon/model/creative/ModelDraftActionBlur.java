/*
 * Fixes the draft action type to "blur"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionBlur extends ModelAbstractDraftAction {

	public ModelDraftActionBlur() {
		super("blur");
	}

}
