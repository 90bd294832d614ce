/*
 * Carries one nickname as request data by implementing ModelJsonRequestData; the nickname is
 * stored exactly as set.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelNicknameUniqueCheckRequest implements ModelJsonRequestData {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
