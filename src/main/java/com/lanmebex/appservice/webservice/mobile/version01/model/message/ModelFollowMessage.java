/*
 * Serializable view model for one follow notice. It holds the other user's short profile, the
 * relation status between the users, the follow kind, a read counter and the creation date. It
 * mirrors the comment and favourite messages, with one extra field for the relation status.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelFollowMessage implements Serializable {

    private ModelProfileSimple profile;

    /**
     * Kept separate from followType; the two enums are set independently and no combination is
     * rejected.
     */
    private ModelRelationStatus followStatus;

    private ModelType followType;

    private int readTimes;

    private Date createDate;

    public ModelProfileSimple getProfile() {
        return profile;
    }

    public void setProfile(ModelProfileSimple profile) {
        this.profile = profile;
    }

    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    public ModelType getFollowType() {
        return followType;
    }

    public void setFollowType(ModelType followType) {
        this.followType = followType;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public void setReadTimes(int readTimes) {
        this.readTimes = readTimes;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
