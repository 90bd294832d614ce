/*
 * Holds one category name as a serializable bean; the name is null until setName is called.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model;

import java.io.Serializable;


public class ModelCategory implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
