/*
 * Serializable holder for one audio edit value: a float crop start time that defaults to 0.0 and
 * serves as the audio asset's editParam.
 */
package com.lanmebex.webcommon.model.creative;

import java.io.Serializable;

public class ModelAudioEditParam implements Serializable {

	private float cropStartTime;

	public float getCropStartTime() {
		return cropStartTime;
	}

	public void setCropStartTime(float cropStartTime) {
		this.cropStartTime = cropStartTime;
	}

}
