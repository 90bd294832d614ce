/*
 * Holds the JSON body that carries a password to be checked.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import javax.validation.constraints.NotNull;

public class ModelPasswordCheckRequest implements ModelJsonRequestData {

    /**
     * NotNull rejects only a missing value. An empty string "" still passes, unlike the NotBlank
     * fields in the bind requests.
     */
    @NotNull
    private String originalPassword; //原密码

    public String getOriginalPassword() {
        return originalPassword;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

}
