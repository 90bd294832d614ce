/*
 * Asset that always reports "video" from getType and holds nothing.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooAssetVideo implements ModelMobooAsset {

	@Override
	public String getType() {
		return "video";
	}

}
