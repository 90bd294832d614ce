/*
 * Pairs one profile with two social relations, a join relation and a fan relation, in a
 * serializable bean. Each field is null until its setter runs, and toString goes through
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelApplicationToProfile implements Serializable {

    private ModelProfile profile;
    /**
     * The join and fan relations are separate objects of the same type, so either may be null
     * while the other is set.
     */
    private ModelSocialRelation joinRelation;
    private ModelSocialRelation fanRelation;

    public ModelProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelProfile profile) {
        this.profile = profile;
    }

    public ModelSocialRelation getJoinRelation() {
        return joinRelation;
    }

    public void setJoinRelation(ModelSocialRelation joinRelation) {
        this.joinRelation = joinRelation;
    }

    public ModelSocialRelation getFanRelation() {
        return fanRelation;
    }

    public void setFanRelation(ModelSocialRelation fanRelation) {
        this.fanRelation = fanRelation;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
