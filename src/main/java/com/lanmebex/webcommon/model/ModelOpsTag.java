/*
 * Holds a single name string behind a plain getter and setter.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelOpsTag implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
