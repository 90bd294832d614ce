/*
 * Carries the refresh token for a token-refresh request; the token is stored unchanged and stays
 * null until setRefreshToken is called.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelTokenRefreshRequest implements ModelJsonRequestData {

	private String refreshToken;

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

}
