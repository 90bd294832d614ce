/*
 * Pairs one profile with a single follow relation in a serializable bean; unlike the two
 * application pairings, it has no join relation. Both fields are null until set, and toString goes
 * through ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelProfileToProfile implements Serializable {

    private ModelProfile profile;
    private ModelSocialRelation followRelation;

    public ModelProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelProfile profile) {
        this.profile = profile;
    }

    public ModelSocialRelation getFollowRelation() {
        return followRelation;
    }

    public void setFollowRelation(ModelSocialRelation followRelation) {
        this.followRelation = followRelation;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
