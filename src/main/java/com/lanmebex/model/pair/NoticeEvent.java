/*
 * Immutable pair of unread counts, one for messages and one for circles; MobooApplication copies
 * both into the static counters in Constants when it receives the event.
 */
package com.lanmebex.model.pair;

public class NoticeEvent {

    private final int messageNoticeCount;
    private final int circleNoticeCount;

    public NoticeEvent(int messageNoticeCount, int circleNoticeCount) {
        this.messageNoticeCount = messageNoticeCount;
        this.circleNoticeCount = circleNoticeCount;
    }

    public int getMessageNoticeCount() {
        return messageNoticeCount;
    }

    public int getCircleNoticeCount() {
        return circleNoticeCount;
    }
}
