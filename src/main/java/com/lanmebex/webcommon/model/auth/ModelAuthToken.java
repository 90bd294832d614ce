/*
 * Carries a token string with its expiry date and an optional parent token of the same type, so
 * tokens can nest into a chain of any depth.
 */
package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;
import java.util.Date;


public class ModelAuthToken implements Serializable {

	private String token;
	private ModelAuthToken parentToken;
	private Date expire;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ModelAuthToken getParentToken() {
		return parentToken;
	}

	public void setParentToken(ModelAuthToken parentToken) {
		this.parentToken = parentToken;
	}

	public Date getExpire() {
		return expire;
	}

	public void setExpire(Date expire) {
		this.expire = expire;
	}

}
