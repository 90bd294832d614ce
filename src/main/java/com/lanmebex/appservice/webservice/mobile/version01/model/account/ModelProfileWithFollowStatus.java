/*
 * Same shape as the simple variant, but holds the full ModelProfile: profile details, stats and
 * follow status travel together as one Serializable response. Each is filled by its own setter,
 * with no validation.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;

/**
 * With NON_NULL, a follow status that was never set is left out of the JSON entirely rather than
 * written as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelProfileWithFollowStatus implements Serializable {

    //个人详情
    private ModelProfile profile;
    //个人统计信息
    private ModelStats stats;

    private ModelRelationStatus followStatus;

    public ModelProfile getProfile() {
        return profile;
    }

    public void setProfile(ModelProfile profile) {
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

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
