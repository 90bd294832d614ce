/*
 * Event payload holding a single circle number in a final field.
 */
package com.lanmebex.motionbooks.common.events;

public class CircleNoEvent {

    private final String circleNo;

    public CircleNoEvent(String circleNo) {
        this.circleNo = circleNo;
    }

    public String getCircleNo() {
        return circleNo;
    }

}
