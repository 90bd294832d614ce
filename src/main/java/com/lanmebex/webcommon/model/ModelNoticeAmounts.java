/*
 * Two notice counters, one for messages and one for circles, both starting at zero. As ints they
 * are never null, so the NON_NULL setting never drops them.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelNoticeAmounts implements Serializable {
    private int messageNoticeTotal = 0;
    private int circleNoticeTotal = 0;

    public int getMessageNoticeTotal() {
        return messageNoticeTotal;
    }

    public void setMessageNoticeTotal(int messageNoticeTotal) {
        this.messageNoticeTotal = messageNoticeTotal;
    }

    public int getCircleNoticeTotal() {
        return circleNoticeTotal;
    }

    public void setCircleNoticeTotal(int circleNoticeTotal) {
        this.circleNoticeTotal = circleNoticeTotal;
    }
}
