/*
 * Asset that always reports "audio" from getType and holds nothing.
 */
package com.lanmebex.webcommon.model.content.moboo;


public class ModelMobooAssetAudio implements ModelMobooAsset {

	@Override
	public String getType() {
		return "audio";
	}

}
