/*
 * A paragraph is an ordered list of ModelSpan pieces; the list stays null until set.
 */
package com.lanmebex.webcommon.model.content.colrmsg;

import java.util.List;
import java.io.Serializable;


public class ModelParagraph implements Serializable {

	private List<ModelSpan> spans;

	public List<ModelSpan> getSpans() {
		return spans;
	}

	public void setSpans(List<ModelSpan> spans) {
		this.spans = spans;
	}

}
