/*
 * Request bean carrying a nickname to be checked.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotEmpty;

public class ModelNicknameIllegalCheckRequest implements ModelJsonRequestData {

    @NotEmpty
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
