/*
 * Holds the JSON body for binding a new authentication value. When bean validation runs, a missing
 * valueTypeCode or newAuthValue is rejected, and the other four fields are optional.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAuthBindRequest implements ModelJsonRequestData {

    /**
     * Hibernate's NotBlank rejects null, "" and whitespace-only text such as "  ". The check
     * applies only when the request is validated.
     */
    @NotBlank
    private String valueTypeCode; //认证类型
    /**
     * It has no constraint, so it may be null, for example when there is no original value to
     * replace.
     */
    private String origAuthValue; //原帐号
    @NotBlank
    private String newAuthValue; //新认证值
    /**
     * authPwd, pendingTypeCode and verifyCode are unconstrained. Whether each one is required is
     * decided outside this class.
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

    public String getOrigAuthValue() {
        return origAuthValue;
    }

    public void setOrigAuthValue(String origAuthValue) {
        this.origAuthValue = origAuthValue;
    }

    public String getNewAuthValue() {
        return newAuthValue;
    }

    public void setNewAuthValue(String newAuthValue) {
        this.newAuthValue = newAuthValue;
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
