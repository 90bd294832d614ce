/*
 * Carries a short profile with its stats, a ModelRelationStatus follow status and a complaint flag
 * as one Serializable response. Each value is set independently through its setter, and nothing
 * ties the four values together.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;

/**
 * Jackson's NON_NULL leaves profile, stats or followStatus out of the JSON when they are null. The
 * complained field is a primitive boolean, so it is always written, as false when it was never
 * set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelProfileSimpleWithFollowStatus implements Serializable {

    private ModelProfileSimple profile;
    //个人统计信息
    private ModelStats stats;

    private ModelRelationStatus followStatus;

    private boolean complained;

    public ModelProfileSimple getProfile() {
        return profile;
    }

    public void setProfile(ModelProfileSimple profile) {
        this.profile = profile;
    }

    public ModelStats getStats() {
        return stats;
    }

    public void setStats(ModelStats stats) {
        this.stats = stats;
    }

    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isComplained() {
        return complained;
    }

    public void setComplained(boolean complained) {
        this.complained = complained;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
