/*
 * Serializable view model for one comment notice. It pairs the acting user's short profile with
 * the comment kind, a read counter and a creation time. It is a plain holder with no checks: every
 * field stays null or 0 until set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelCommentMessage implements Serializable {

    private ModelProfileSimple profile;

    private ModelType commentType;

    /**
     * Plain int defaulting to 0; nothing here increments it or prevents negative values.
     */
    private int readTimes;

    private Date createDate;

    public ModelProfileSimple getProfile() {
        return profile;
    }

    public void setProfile(ModelProfileSimple profile) {
        this.profile = profile;
    }

    public ModelType getCommentType() {
        return commentType;
    }

    public void setCommentType(ModelType commentType) {
        this.commentType = commentType;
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
