/*
 * Response wrapper holding a plain list of rows of one type beside a ModelRangeRows window of
 * another type; NON_NULL drops either field while unset.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelRowsWithRangeRows<RT, LT> implements Serializable {

    private List<RT> rows;
    private ModelRangeRows<LT> rangeRows;

    public List<RT> getRows() {
        return rows;
    }

    public void setRows(List<RT> rows) {
        this.rows = rows;
    }

    public ModelRangeRows<LT> getRangeRows() {
        return rangeRows;
    }

    public void setRangeRows(ModelRangeRows<LT> rangeRows) {
        this.rangeRows = rangeRows;
    }
}
