/*
 * Paged topic search with the same shape as the generic search: an unvalidated keyword and an
 * optional sort list over inherited paging.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.List;

public class ModelTopicSearchRequest extends AbstractModelPageRowsRequest {

    private String keyword;

    /**
     * Null when no sort is sent; no default is applied here.
     */
    private List<ModelQuerySort> sorts;

    public ModelTopicSearchRequest() {

    }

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

    @Override
    public String toString() {
        // Reflective field dump for logging.
        return ReflectUtil.fieldsToString(this);
    }
}
