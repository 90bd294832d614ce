/*
 * Names one chat topic by a long id, which reads 0 when never set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelChatTopicOpsRequest implements ModelJsonRequestData {

	private long topicId;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

}
