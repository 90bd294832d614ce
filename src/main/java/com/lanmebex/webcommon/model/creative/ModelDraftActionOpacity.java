/*
 * Fixes the draft action type to "opacity"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionOpacity extends ModelAbstractDraftAction {

	public ModelDraftActionOpacity() {
		super("opacity");
	}

}
