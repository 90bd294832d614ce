/*
 * Asset that always reports "text" from getType and holds nothing.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooAssetText implements ModelMobooAsset {

	@Override
	public String getType() {
		return "text";
	}

}
