/*
 * Names one topic by a long id for a follow request; the id reads 0 when never set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelTopicFollowRequest implements ModelJsonRequestData {

	private long topicId;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

}
