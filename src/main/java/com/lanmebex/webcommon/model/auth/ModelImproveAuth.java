/*
 * Request bean for completing account credentials: the account value and its type, a verification
 * code and its type, plus an optional password. Bean validation checks it before use.
 */
package com.lanmebex.webcommon.model.auth;

import java.io.Serializable;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ModelImproveAuth implements Serializable {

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

    /**
     * 验证码类型
     */
    @NotEmpty
    @NotBlank
    private String verifyCodeTypeCode;

    /**
     * 密码
     */
    private String authPwd;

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

    public String getVerifyCodeTypeCode() {
        return verifyCodeTypeCode;
    }

    public void setVerifyCodeTypeCode(String verifyCodeTypeCode) {
        this.verifyCodeTypeCode = verifyCodeTypeCode;
    }

    /**
     * authPwd has no constraint, so it may be null or blank after validation passes.
     */
    public String getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
    }
}
