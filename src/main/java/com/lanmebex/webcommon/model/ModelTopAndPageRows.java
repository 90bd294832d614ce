/*
 * Response wrapper holding a list of top rows of one type and a page of rows of another; NON_NULL
 * drops either field while it is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelTopAndPageRows<TT, PT> implements Serializable {

    private List<TT> topRows;
    private ModelPageRows<PT> pageRows;

    public List<TT> getTopRows() {
        return topRows;
    }

    public void setTopRows(List<TT> topRows) {
        this.topRows = topRows;
    }

    public ModelPageRows<PT> getPageRows() {
        return pageRows;
    }

    public void setPageRows(ModelPageRows<PT> pageRows) {
        this.pageRows = pageRows;
    }
}
