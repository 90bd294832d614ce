/*
 * Fixes the draft action type to "rotate"; no state is added.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionRotate extends ModelAbstractDraftAction {

	public ModelDraftActionRotate() {
		super("rotate");
	}

}
