/*
 * Adds a category id and a list of sort entries to what AbstractModelPageRowsRequest carries.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.search.ModelQuerySort;
import java.util.List;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;


public class ModelEpisodeSearchRequest extends AbstractModelPageRowsRequest {

	/**
	 * A long that reads 0 when never set.
	 */
	private long categoryId;
	/**
	 * Kept by reference in the order given.
	 */
	private List<ModelQuerySort> sorts;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public List<ModelQuerySort> getSorts() {
		return sorts;
	}

	public void setSorts(List<ModelQuerySort> sorts) {
		this.sorts = sorts;
	}

}
