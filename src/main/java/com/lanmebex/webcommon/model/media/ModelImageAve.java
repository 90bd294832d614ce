/*
 * Wraps the single ave string that ModelGenericImage carries as its ave.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;


public class ModelImageAve implements Serializable {

	private String ave;

	public String getAve() {
		return ave;
	}

	public void setAve(String ave) {
		this.ave = ave;
	}

}
