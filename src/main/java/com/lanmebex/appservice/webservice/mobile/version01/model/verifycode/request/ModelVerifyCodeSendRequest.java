/*
 * Request body for sending a verification code, naming the code type and the account value the
 * user logs in with. Both fields are @NotBlank, so validation reports null, empty or
 * whitespace-only values.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.verifycode.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

/**
 * 发送验证码参数.<br>
 * 
 */
public class ModelVerifyCodeSendRequest implements ModelJsonRequestData {
    /**
     * 验证码类型.
     */
    @NotBlank
    private String codeTypeCode;

    /**
     * 用户登录帐号值.
     */
    @NotBlank
    private String authValue;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public String getCodeTypeCode() {
        return codeTypeCode;
    }

    public void setCodeTypeCode(String codeTypeCode) {
        this.codeTypeCode = codeTypeCode;
    }
}
