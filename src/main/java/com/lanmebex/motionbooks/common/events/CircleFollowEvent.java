/*
 * Serializable event that pairs a circle number with a followed flag, both fixed at construction;
 * the getter is named getCircleNO.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class CircleFollowEvent implements Serializable {

    private String circleNo;
    private boolean followed;

    public CircleFollowEvent(String circleNo, boolean followed) {
        this.circleNo = circleNo;
        this.followed = followed;
    }

    public String getCircleNO() {
        return circleNo;
    }

    public boolean isFollowed() {
        return followed;
    }

}
