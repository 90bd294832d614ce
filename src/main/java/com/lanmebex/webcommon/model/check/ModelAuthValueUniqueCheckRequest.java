/*
 * Request data for checking that an auth value is unique: the value type code and the value are
 * both @NotEmpty, so Bean Validation rejects them when null or empty.
 */
package com.lanmebex.webcommon.model.check;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotEmpty;

public class ModelAuthValueUniqueCheckRequest implements ModelJsonRequestData {

    @NotEmpty
    private String valueTypeCode;

    public String getValueTypeCode() {
        return valueTypeCode;
    }

    public void setValueTypeCode(String valueTypeCode) {
        this.valueTypeCode = valueTypeCode;
    }

    @NotEmpty
    private String authValue;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    /**
     * Carries no constraint, so it may stay null.
     */
    private String excludedValue;

    public String getExcludedValue() {
        return excludedValue;
    }

    public void setExcludedValue(String excludedValue) {
        this.excludedValue = excludedValue;
    }

}
