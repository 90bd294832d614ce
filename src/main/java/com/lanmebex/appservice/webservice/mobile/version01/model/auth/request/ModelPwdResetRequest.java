/*
 * Describes a password reset with four strings: the verification type, the value being verified, a
 * verification code and the raw password value. The getters and setters only store and return the
 * fields.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ModelPwdResetRequest implements ModelJsonRequestData {

    @NotBlank
    private String valueTypeCode;
    @NotBlank
    private String authValue;
    @NotBlank
    private String verifyCode;
    /**
     * 密码类型的原始验证值
     */
    @NotNull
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

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(String authPwd) {
        this.authPwd = authPwd;
    }

}
