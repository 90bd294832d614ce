/*
 * Serializable holder for a sign-up auth value, its AuthValueType, and a flag for whether an auth
 * code is sent.
 */
package com.lanmebex.webcommon.model.auth;

import com.lanmebex.platform.services.service.account.AuthValueType;

import java.io.Serializable;

public class SignUpAccountAuth implements Serializable {

    public SignUpAccountAuth() {
    }

    private String authValue;

    private AuthValueType authValueType;

    public String getAuthValue() {
        return authValue;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public AuthValueType getAuthValueType() {
        return authValueType;
    }

    public void setAuthValueType(AuthValueType authValueType) {
        this.authValueType = authValueType;
    }

    /**
     * Defaults to true, so a fresh instance reports that a code is sent until a caller clears it.
     */
    private boolean authCodeSend = true;

    public boolean isAuthCodeSend() {
        return authCodeSend;
    }

    public void setAuthCodeSend(boolean authCodeSend) {
        this.authCodeSend = authCodeSend;
    }

}
