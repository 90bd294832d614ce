/*
 * Request bean naming an account value, a code type and a verification code, all required to be
 * non-blank.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelVerifyCodeExistCheckRequest implements ModelJsonRequestData {

    /**
     * Each of the three fields must contain visible characters, so whitespace-only input fails
     * validation.
     */
    @NotBlank
    private String authValue;

    @NotBlank
    private String codeTypeCode;

    @NotBlank
    private String verifyCode;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    /**
     * The property is codeTypeCode, not the verifyCodeTypeCode used in ModelImproveAuth.
     */
    public String getCodeTypeCode() {
        return codeTypeCode;
    }

    public void setCodeTypeCode(String codeTypeCode) {
        this.codeTypeCode = codeTypeCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

}
