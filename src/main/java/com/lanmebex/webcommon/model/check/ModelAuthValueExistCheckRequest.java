/*
 * Request bean for checking whether an account value of a given type already exists, with an extra
 * optional value field.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAuthValueExistCheckRequest implements ModelJsonRequestData {

    @NotBlank
    private String valueTypeCode;

    @NotBlank
    private String authValue;

    /**
     * Has no constraint and may be null.
     */
    private String excludedValue;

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

    public String getExcludedValue() {
        return excludedValue;
    }

    public void setExcludedValue(String excludedValue) {
        this.excludedValue = excludedValue;
    }
}
