/*
 * Holds an image's pixel width and height as ints, both 0 until set and never checked for sign.
 */
package com.lanmebex.webcommon.model.media;

import java.io.Serializable;


public class ModelImageResolution implements Serializable {

	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
