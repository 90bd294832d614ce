/*
 * An immutable message carrying a circle number and its two notice amounts, the episode one and
 * the generic one. The constructor sets all fields and subscribers read them only through getters.
 */
package com.lanmebex.motionbooks.common.events;

/**
 * Carries a circle's new notice amounts. A negative amount means "leave that count unchanged".
 */
public class CircleNoticeEvent {

    private String circleNo;
    private int episodeNoticeAmount;
    private int genericNoticeAmount;

    public CircleNoticeEvent(String circleNo, int episodeNoticeAmount, int genericNoticeAmount) {
        this.circleNo = circleNo;
        this.episodeNoticeAmount = episodeNoticeAmount;
        this.genericNoticeAmount = genericNoticeAmount;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public int getEpisodeNoticeAmount() {
        return episodeNoticeAmount;
    }

    public int getGenericNoticeAmount() {
        return genericNoticeAmount;
    }
}
