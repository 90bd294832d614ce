/*
 * Search request that extends AbstractModelRangeRowsRequest with a keyword and a list of
 * ModelQuerySort entries, and toString delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.List;

public class ModelTagSearchRequest extends AbstractModelRangeRowsRequest {

    private String keyword;
    /**
     * Unlike sorts in ModelArticleSearchRequest, this field has no empty default, so an omitted
     * field leaves it null.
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

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
