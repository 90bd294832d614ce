/*
 * Wraps a single ModelProfile fixed at construction and hands it back unchanged through
 * getProfile, with no other behavior.
 */
package com.lanmebex.motionbooks.profile.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;

public class ProfileHolder {

    private final ModelProfile profile;

    public ProfileHolder(ModelProfile profile) {
        this.profile = profile;
    }

    public ModelProfile getProfile() {
        return profile;
    }

}
