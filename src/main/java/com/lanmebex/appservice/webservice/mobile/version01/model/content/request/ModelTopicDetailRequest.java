/*
 * Adds a topic id, a filter string and a list of sort entries to what AbstractModelPageRowsRequest
 * carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.search.ModelQuerySort;
import java.util.List;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelTopicDetailRequest extends AbstractModelPageRowsRequest {

	/**
	 * A long that reads 0 when never set.
	 */
	private long topicId;
	/**
	 * Stored as given; nothing here checks it against a set of allowed values.
	 */
	private String filterValue;
	private List<ModelQuerySort> sorts;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public List<ModelQuerySort> getSorts() {
		return sorts;
	}

	public void setSorts(List<ModelQuerySort> sorts) {
		this.sorts = sorts;
	}

}
