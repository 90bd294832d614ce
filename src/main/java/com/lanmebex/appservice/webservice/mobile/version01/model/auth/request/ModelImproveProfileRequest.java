/*
 * Holds a verification type code, a verification value and a verification code, together with
 * optional profile data to complete. The three strings are @NotBlank, while profile carries no
 * constraint and may arrive as null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.auth.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

import org.hibernate.validator.constraints.NotBlank;

public class ModelImproveProfileRequest implements ModelJsonRequestData {

    /**
     * Unlike the request that also names a verification method, nothing here requires profile, so
     * code reading getProfile must handle null.
     */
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

    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public ModelSignUpProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelSignUpProfile profile) {
        this.profile = profile;
    }

}
