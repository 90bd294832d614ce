/*
 * Wraps a single ModelAuth that is set once in the constructor and has no setter.
 */
package com.lanmebex.motionbooks.auth.holder;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;

public class AuthHolder {
    private ModelAuth auth;

    public AuthHolder(ModelAuth auth) {
        this.auth = auth;
    }

    public ModelAuth getAuth() {
        return auth;
    }
}
