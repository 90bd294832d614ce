package com.lanmebex.webcommon.model.creative;


public class ModelDraftAssetText extends ModelAbstractDraftAsset {

	public ModelDraftAssetText() {
		super("text");
	}

}
