/*
 * Carries a request body that pairs a verification type code, a value and its code with profile
 * data to fill in, plus the verification method whose value is used for automatic sign-in. Each
 * string must be non-blank and both nested objects non-null when Bean Validation runs. The
 * accessors only store and return what they are given.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.auth.ModelImproveAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class ModelImproveAuthProfileRequest implements ModelJsonRequestData {

    @NotBlank
    private String valueTypeCode;
    /**
     * 验证值
     */
    @NotBlank
    private String authValue;
    /**
     * 验证码
     */
    @NotBlank
    private String authNo;
    /**
     * 要自动登录的验证值所在的验证方式
     */
    @NotNull
    private ModelImproveAuth improveAuth;
    /**
     * 完善资料
     */
    @NotNull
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

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public ModelImproveAuth getImproveAuth() {
        return improveAuth;
    }

    public void setImproveAuth(ModelImproveAuth improveAuth) {
        this.improveAuth = improveAuth;
    }

    public ModelSignUpProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelSignUpProfile profile) {
        this.profile = profile;
    }

}
