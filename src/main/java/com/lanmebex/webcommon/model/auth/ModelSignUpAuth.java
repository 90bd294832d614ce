/*
 * Sign-up request bean with an account value, its type and a verification code. All three must be
 * non-blank once validated.
 */
package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Compared with ModelImproveAuth, this carries no verification code type and no password. Each
 * field rejects null, empty and whitespace-only text.
 */
public class ModelSignUpAuth implements Serializable {

    /**
     * 用户账号
     */
    @NotEmpty
    @NotBlank
    private String authValue;

    /**
     * 账号类型
     */
    @NotEmpty
    @NotBlank
    private String valueTypeCode;

    /**
     * 验证码
     */
    @NotEmpty
    @NotBlank
    private String verifyCode;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public String getValueTypeCode() {
        return valueTypeCode;
    }

    public void setValueTypeCode(String valueTypeCode) {
        this.valueTypeCode = valueTypeCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
