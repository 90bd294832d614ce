/*
 * Carries the parameters of a request for one chat topic's detail: a numeric topic id, a topic
 * type code, and two switches for including author and content data, on top of whatever
 * AbstractModelRangeRowsRequest already supplies.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;

public class ModelChatTopicDetailRequest extends AbstractModelRangeRowsRequest {

    private long topicId;
    private String topicTypeCode;
    /**
     * Both switches start as false, so they stay off unless the incoming request sets them
     * explicitly.
     */
    private boolean withAuthor = false;
    private boolean withContent = false;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicTypeCode() {
        return topicTypeCode;
    }

    public void setTopicTypeCode(String topicTypeCode) {
        this.topicTypeCode = topicTypeCode;
    }

    public boolean isWithAuthor() {
        return withAuthor;
    }

    public void setWithAuthor(boolean withAuthor) {
        this.withAuthor = withAuthor;
    }

    public boolean isWithContent() {
        return withContent;
    }

    public void setWithContent(boolean withContent) {
        this.withContent = withContent;
    }

}
