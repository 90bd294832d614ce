/*
 * Event payload holding one message notice in a final field, as given and possibly null.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;

public class MessageNoticeEvent {
    private final ModelMessageNotice notice;

    public MessageNoticeEvent(ModelMessageNotice notice) {
        this.notice = notice;
    }

    public ModelMessageNotice getNotice() {
        return notice;
    }
}
