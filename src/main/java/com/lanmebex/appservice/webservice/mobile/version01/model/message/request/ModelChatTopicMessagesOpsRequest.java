/*
 * Names one chat topic by a long id and the message ids an operation applies to.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import java.util.Set;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelChatTopicMessagesOpsRequest implements ModelJsonRequestData {

	private long topicId;
	/**
	 * A Set, so an id added twice is kept once; its order depends on the Set class passed in.
	 */
	private Set<Long> messageIds;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public Set<Long> getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(Set<Long> messageIds) {
		this.messageIds = messageIds;
	}

}
