/*
 * Holds a status as a code string, a name string and an int ID; toString builds its text through
 * ReflectUtil.fieldsToString on this object.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;


@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelStatus implements Serializable {

	private String code;
	private String name;
	/**
	 * An int, so the NON_NULL rule never drops it: a status with no ID set is written with 0.
	 */
	private int ID;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}
}
