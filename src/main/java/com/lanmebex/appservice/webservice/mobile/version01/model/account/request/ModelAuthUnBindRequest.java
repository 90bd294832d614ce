/*
 * Holds the JSON body for removing an authentication binding. valueTypeCode and authValue must
 * pass NotBlank when validated, and the rest are optional.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAuthUnBindRequest implements ModelJsonRequestData {

    /**
     * The field is rejected when null, empty or only whitespace, as long as the request goes
     * through bean validation.
     */
    @NotBlank
    private String valueTypeCode; //认证类型
    @NotBlank
    private String authValue; //帐号
    /**
     * authPwd, pendingTypeCode and verifyCode carry no constraint, so any of them may arrive null.
     */
    private String authPwd; //认证密码
    private String pendingTypeCode; //待认证认证类型
    private String verifyCode; //验证码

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

    public String getPendingTypeCode() {
        return pendingTypeCode;
    }

    public void setPendingTypeCode(String pendingTypeCode) {
        this.pendingTypeCode = pendingTypeCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
