/*
 * Paged keyword search with optional sort clauses over the inherited page and row settings.
 * Neither field is validated, so a null or empty keyword and a missing sort list both pass.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.List;

public class ModelGenericSearchRequest extends AbstractModelPageRowsRequest {

    private String keyword;

    /**
     * Null when no sort is sent; order and duplicates are kept as the client gave them.
     */
    private List<ModelQuerySort> sorts;

    public ModelGenericSearchRequest() {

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
        // Reflective field dump, so keyword and sorts appear in logs.
        return ReflectUtil.fieldsToString(this);
    }

}
