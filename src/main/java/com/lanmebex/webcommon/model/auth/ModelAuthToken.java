package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;


public class ModelAuthToken implements Serializable {

	private String token;
	private String parentToken;
	private String expire;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getParentToken() {
		return parentToken;
	}

	public void setParentToken(String parentToken) {
		this.parentToken = parentToken;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

}
