package com.lanmebex.motionbooks.common.events;

/**
 * Carries a managed circle's counts after the manager screen changed them: submitted (applied)
 * episodes, invalid (ready) episodes and the sum of both as pending management operations.
 */
public class CircleCountEvent {

    private String circleNo;
    private int appliedEpisodeAmount;
    private int readyEpisodeAmount;
    private int manageOpsAmount;

    public CircleCountEvent(String circleNo, int appliedEpisodeAmount, int readyEpisodeAmount, int manageOpsAmount) {
        this.circleNo = circleNo;
        this.appliedEpisodeAmount = appliedEpisodeAmount;
        this.readyEpisodeAmount = readyEpisodeAmount;
        this.manageOpsAmount = manageOpsAmount;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public int getAppliedEpisodeAmount() {
        return appliedEpisodeAmount;
    }

    public int getReadyEpisodeAmount() {
        return readyEpisodeAmount;
    }

    public int getManageOpsAmount() {
        return manageOpsAmount;
    }
}
