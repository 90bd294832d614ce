/*
 * Action registered as "playaudio" that wraps one audio asset. The asset is written with its own
 * "type":"audio" and is left out while null.
 */
package com.lanmebex.webcommon.model.creative;

public class ModelDraftActionPlayAudio extends ModelAbstractDraftAction {

	private ModelDraftAssetAudio audio;

	public ModelDraftActionPlayAudio() {
		super("playaudio");
	}

	public ModelDraftAssetAudio getAudio() {
		return audio;
	}

	public void setAudio(ModelDraftAssetAudio audio) {
		this.audio = audio;
	}

}
