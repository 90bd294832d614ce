/*
 * An immutable message with the article, draft and circle numbers of a publish.
 * EpisodePublishPresenter posts it on the default EventBus after every successful publish, whether
 * or not an episode object was given.
 */
package com.lanmebex.motionbooks.common.events;

/**
 * Posted once a draft has been published as an episode.
 */
public class EpisodePublishedEvent {

    private String articleNo;
    private String draftNo;
    private String circleNo;

    public EpisodePublishedEvent(String articleNo, String draftNo, String circleNo) {
        this.articleNo = articleNo;
        this.draftNo = draftNo;
        this.circleNo = circleNo;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public String getCircleNo() {
        return circleNo;
    }
}
