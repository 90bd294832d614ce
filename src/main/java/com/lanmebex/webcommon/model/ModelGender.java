/*
 * Serializable model carrying a single gender code string through its getter and setter.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelGender implements Serializable {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
