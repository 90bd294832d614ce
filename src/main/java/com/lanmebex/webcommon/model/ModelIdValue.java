/*
 * Serializable id-value pair with no setters, so only the two-argument constructor fills it. The
 * empty constructor leaves id 0 and value null.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelIdValue implements Serializable {

	private long id;
	private String value;

	public ModelIdValue() {
	}

	public ModelIdValue(long id, String value) {
		this.id = id;
		this.value = value;
	}

	public long getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

}
