/*
 * Serializable event carrying one newUser flag that is set at construction and has no setter.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class LoginEvent implements Serializable {

    private boolean newUser;

    public LoginEvent(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

}
