package com.lanmebex.motionbooks.model.events;

/**
 * The number of unread notices changed.
 */
public class NoticeCountEvent {

    private final int count;

    public NoticeCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
