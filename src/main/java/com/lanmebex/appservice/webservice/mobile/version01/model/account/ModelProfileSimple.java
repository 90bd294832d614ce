/*
 * Carries a short form of a profile: nickname, user number, head icon and description, each stored
 * and returned as given with no checks.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.webcommon.model.media.ModelGenericImage;
import java.io.Serializable;


public class ModelProfileSimple implements Serializable {

	private String nickname;
	private String userNo;
	/**
	 * Held by reference; serializing needs ModelGenericImage to be serializable unless the field
	 * is null.
	 */
	private ModelGenericImage headIcon;
	private String profileDesc;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public ModelGenericImage getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(ModelGenericImage headIcon) {
		this.headIcon = headIcon;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

}
