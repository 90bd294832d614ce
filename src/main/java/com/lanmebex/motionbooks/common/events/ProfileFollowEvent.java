/*
 * Serializable event that pairs a user number with a followed flag, both fixed at construction;
 * the getter is named getUserNO.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class ProfileFollowEvent implements Serializable {

    private String userNo;
    private boolean followed;

    public ProfileFollowEvent(String userNo, boolean followed) {
        this.userNo = userNo;
        this.followed = followed;
    }

    public String getUserNO() {
        return userNo;
    }

    public boolean isFollowed() {
        return followed;
    }

}
