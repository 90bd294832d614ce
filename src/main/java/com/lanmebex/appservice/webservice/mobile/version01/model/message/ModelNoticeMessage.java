/*
 * Serializable holder of six independent int values, systemTime through donateTime, that travel
 * together in one object. Each starts at 0 and has a plain getter and setter. Nothing here sums
 * them, bounds them or keeps them in step.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelNoticeMessage implements Serializable {

    private int systemTime;

    private int followTime;

    private int commentTime;

    private int linkTime;

    private int favTime;

    private int donateTime;

    public int getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(int systemTime) {
        this.systemTime = systemTime;
    }

    public int getFollowTime() {
        return followTime;
    }

    public void setFollowTime(int followTime) {
        this.followTime = followTime;
    }

    public int getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(int commentTime) {
        this.commentTime = commentTime;
    }

    public int getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(int linkTime) {
        this.linkTime = linkTime;
    }

    public int getFavTime() {
        return favTime;
    }

    public void setFavTime(int favTime) {
        this.favTime = favTime;
    }

    public int getDonateTime() {
        return donateTime;
    }

    public void setDonateTime(int donateTime) {
        this.donateTime = donateTime;
    }

    /**
     * Uses the same helper as the sibling models, so any change to how models print is made there,
     * not here.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
