/*
 * Fixes the draft action type to "scale"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionScale extends ModelAbstractDraftAction {

	public ModelDraftActionScale() {
		super("scale");
	}

}
