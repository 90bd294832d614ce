package com.lanmebex.webcommon.model.creative;


public class ModelDraftAssetImage extends ModelAbstractDraftAsset {

	public ModelDraftAssetImage() {
		super("image");
	}

}
