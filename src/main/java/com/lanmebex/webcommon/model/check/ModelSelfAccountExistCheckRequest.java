/*
 * Request bean naming an account value and its type, both required to be non-blank.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelSelfAccountExistCheckRequest implements ModelJsonRequestData {

    @NotBlank
    private String authValue;

    @NotBlank
    private String authValueTypeCode;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    /**
     * The JSON property here is authValueTypeCode, while ModelAuthValueExistCheckRequest uses
     * valueTypeCode. Clients must use the name this class expects.
     */
    public String getAuthValueTypeCode() {
        return authValueTypeCode;
    }

    public void setAuthValueTypeCode(String authValueTypeCode) {
        this.authValueTypeCode = authValueTypeCode;
    }

}
