/*
 * Asset that always reports "image" from getType and holds nothing.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooAssetImage implements ModelMobooAsset {

	@Override
	public String getType() {
		return "image";
	}

}
