package com.lanmebex.model.pair;

/**
 * Unread counts. MobooApplication copies both into Constants when this event is posted.
 */
public class NoticeEvent {

    private final int noticeCount;
    private final int messageCount;

    public NoticeEvent(int noticeCount, int messageCount) {
        this.noticeCount = noticeCount;
        this.messageCount = messageCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
