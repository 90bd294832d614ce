/*
 * Fixes the type to "grayscale", distinct from the "gray" action's type.
 */
package com.lanmebex.webcommon.model.creative;


public class ModelDraftActionGrayscale extends ModelAbstractDraftAction {

	public ModelDraftActionGrayscale() {
		super("grayscale");
	}

}
