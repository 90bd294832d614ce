/*
 * Request body carrying two selectors, a set of notice ids and a set of notice type codes. Both
 * are null until their setters run, and each setter keeps the caller's set reference rather than a
 * copy.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Set;

public class ModelNoticeReadRequest implements ModelJsonRequestData {

    private Set<Long> noticeIds;
    private Set<String> noticeTypeCodes;

    public Set<Long> getNoticeIds() {
        return noticeIds;
    }

    /**
     * 消息编号
     *
     * @param noticeIds
     */
    public void setNoticeIds(Set<Long> noticeIds) {
        this.noticeIds = noticeIds;
    }

    public Set<String> getNoticeTypeCodes() {
        return noticeTypeCodes;
    }

    public void setNoticeTypeCodes(Set<String> noticeTypeCodes) {
        this.noticeTypeCodes = noticeTypeCodes;
    }
}
