package com.lanmebex.motionbooks.model.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;

/**
 * A mobile number was bound to the account; auth is the new mobile auth.
 */
public class MobileAuthBoundEvent {

    private final ModelAuth auth;

    public MobileAuthBoundEvent(ModelAuth auth) {
        this.auth = auth;
    }

    public ModelAuth getAuth() {
        return auth;
    }
}
