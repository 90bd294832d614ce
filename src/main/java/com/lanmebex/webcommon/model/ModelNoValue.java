/*
 * Pairs a no string with a value string; both are stored and returned exactly as set, without any
 * checks.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelNoValue implements Serializable {

	private String no;
	private String value;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
