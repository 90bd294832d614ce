/*
 * Carries a sign-in attempt: a verification type code, the value to authenticate and an optional
 * raw password.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelSignOnRequest  implements ModelJsonRequestData {

    @NotBlank
    private String valueTypeCode;
    /**
     * authValue must be non-blank, but authPwd below has no constraint, so null is a valid state
     * and code using it must check for that.
     */
    @NotBlank
    private String authValue;
    /**
     * 密码类型的原始验证值
     */
    private String authPwd;

    public String getValueTypeCode() {
        return valueTypeCode;
    }

    public void setValueTypeCode(String valueTypeCode) {
        this.valueTypeCode = valueTypeCode;
    }

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
    }

}
