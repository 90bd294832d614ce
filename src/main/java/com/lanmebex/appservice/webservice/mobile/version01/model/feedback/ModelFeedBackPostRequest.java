/*
 * Carries the body text of one feedback post; the text is stored unchanged, with no length or
 * emptiness check.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.feedback;

import com.lanmebex.webcommon.model.ModelJsonRequestData;


public class ModelFeedBackPostRequest implements ModelJsonRequestData {

	private String bodyText;

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

}
