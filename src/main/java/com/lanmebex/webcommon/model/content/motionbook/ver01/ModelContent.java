/*
 * Wraps a single body string, stored and returned as set, with no parsing.
 */
package com.lanmebex.webcommon.model.content.motionbook.ver01;

import java.io.Serializable;


public class ModelContent implements Serializable {

	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
