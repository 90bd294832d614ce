/*
 * Paged request for one article's detail. It takes a required article number, an optional filter
 * value and an optional list of sort clauses on top of the inherited paging.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.AbstractModelPageRowsRequest;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.List;

import org.hibernate.validator.constraints.NotBlank;

public class ModelGenericArticleDetailRequest extends AbstractModelPageRowsRequest {

    /**
     * Validation fails for a null or blank article number.
     */
    @NotBlank
    private String articleNo;
    private String filterValue;

    /**
     * Null when the client sends no sort; no default ordering is set here.
     */
    private List<ModelQuerySort> sorts;

    public ModelGenericArticleDetailRequest() {

    }

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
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
