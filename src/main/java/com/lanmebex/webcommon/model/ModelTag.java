/*
 * Holds one long identifier, read and written through getID and setID.
 */
package com.lanmebex.webcommon.model;

import java.io.Serializable;


public class ModelTag implements Serializable {

	private long iD;

	public long getID() {
		return iD;
	}

	public void setID(long iD) {
		this.iD = iD;
	}

}
