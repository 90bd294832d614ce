/*
 * Carries a single-value registration: the verification type code, the value to register, its
 * verification code, a raw password and optional profile data. The fields are only stored and
 * returned.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class ModelSignUpRequest2 implements ModelJsonRequestData {

    @NotBlank
    @NotEmpty
    private String valueTypeCode;
    /**
     * 要注册的验证值
     */
    @NotBlank
    @NotEmpty
    private String authValue;
    /**
     * 验证码
     */
    @NotBlank
    @NotEmpty
    private String verifyCode;
    /**
     * 密码类型的原始验证值
     */
    @NotNull
    private String authPwd;
    /**
     * 完善资料
     */
    private ModelSignUpProfile profile;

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

    public ModelSignUpProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelSignUpProfile profile) {
        this.profile = profile;
    }

}
