/*
 * Holds the profile a new account supplies at sign-up, all as plain strings with no checks or
 * defaults, so any of them may stay null.
 */
package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;


public class ModelSignUpProfile implements Serializable {

	private String nickname;
	private String profileDesc;
	/**
	 * The head icon is given by a file id together with ave, provider code and bucket code, the
	 * same group of fields that ModelImage and ModelGenericImage use for a stored file.
	 */
	private String headIconFileId;
	private String headIconAve;
	private String providerCode;
	private String bucketCode;
	/**
	 * Gender arrives as a free code string rather than a fixed set of values, so any text is
	 * accepted here.
	 */
	private String genderCode;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

	public String getHeadIconFileId() {
		return headIconFileId;
	}

	public void setHeadIconFileId(String headIconFileId) {
		this.headIconFileId = headIconFileId;
	}

	public String getHeadIconAve() {
		return headIconAve;
	}

	public void setHeadIconAve(String headIconAve) {
		this.headIconAve = headIconAve;
	}

	public String getProviderCode() {
		return providerCode;
	}

	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}

	public String getBucketCode() {
		return bucketCode;
	}

	public void setBucketCode(String bucketCode) {
		this.bucketCode = bucketCode;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

}
