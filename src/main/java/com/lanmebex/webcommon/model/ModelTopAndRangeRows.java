/*
 * Response wrapper holding a list of top rows of one type and a range of rows of another; NON_NULL
 * drops either field while it is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelTopAndRangeRows<TT, RT> implements Serializable {

    private List<TT> topRows;
    private ModelRangeRows<RT> rangeRows;

    public List<TT> getTopRows() {
        return topRows;
    }

    public void setTopRows(List<TT> topRows) {
        this.topRows = topRows;
    }

    public ModelRangeRows<RT> getRangeRows() {
        return rangeRows;
    }

    public void setRangeRows(ModelRangeRows<RT> rangeRows) {
        this.rangeRows = rangeRows;
    }
}
