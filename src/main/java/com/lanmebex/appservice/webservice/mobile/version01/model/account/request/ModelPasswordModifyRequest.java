/*
 * Carries the current and the new password for a change request; both are stored as given, with no
 * length, match or null check.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelPasswordModifyRequest implements ModelJsonRequestData {

	private String originalPassword;
	/**
	 * Nothing here compares it with originalPassword.
	 */
	private String newPassword;

	public String getOriginalPassword() {
		return originalPassword;
	}

	public void setOriginalPassword(String originalPassword) {
		this.originalPassword = originalPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

}
