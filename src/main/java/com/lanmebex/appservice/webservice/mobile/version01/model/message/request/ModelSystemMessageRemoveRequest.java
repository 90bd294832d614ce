/*
 * Carries the ids of system messages to remove as a Set of Long, so repeated ids collapse into one
 * entry.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.message.request;

import java.util.Set;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelSystemMessageRemoveRequest implements ModelJsonRequestData {

	private Set<Long> messageIds;

	public Set<Long> getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(Set<Long> messageIds) {
		this.messageIds = messageIds;
	}

}
