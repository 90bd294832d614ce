/*
 * Serializable event wrapping one push UMessage; unlike most events here it has a setter, so the
 * message can be replaced after construction.
 */
package com.lanmebex.motionbooks.common.events;

import com.umeng.message.entity.UMessage;

import java.io.Serializable;

public class NotificationEvent implements Serializable {

    private UMessage uMessage;

    public NotificationEvent(UMessage uMessage) {
        this.uMessage = uMessage;
    }

    public UMessage getuMessage() {
        return uMessage;
    }

    public void setuMessage(UMessage uMessage) {
        this.uMessage = uMessage;
    }
}
