/*
 * Result bean reporting whether a profile exists; the flag starts as false.
 */
package com.lanmebex.webcommon.model.check;

import java.io.Serializable;

public class ModelAccountExistCheckResult implements Serializable {

    private boolean hasProfile;

    /**
     * Sets false explicitly; this equals the primitive default.
     */
    public ModelAccountExistCheckResult() {
        hasProfile = false;
    }

    /**
     * The is-prefixed getter makes the bean property name hasProfile.
     */
    public boolean isHasProfile() {
        return hasProfile;
    }

    public void setHasProfile(boolean hasProfile) {
        this.hasProfile = hasProfile;
    }

}
