/*
 * Adds a keyword and a list of sort entries to what AbstractModelRangeRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social.request;

import com.lanmebex.webcommon.model.search.ModelQuerySort;
import java.util.List;
import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;


public class ModelCircleSearchRequest extends AbstractModelRangeRowsRequest {

	private String keyword;
	/**
	 * Kept by reference in the given order and null until set; the keyword may be empty.
	 */
	private List<ModelQuerySort> sorts;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<ModelQuerySort> getSorts() {
		return sorts;
	}

	public void setSorts(List<ModelQuerySort> sorts) {
		this.sorts = sorts;
	}

}
