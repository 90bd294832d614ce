/*
 * Response wrapper pairing a detail object with a ModelTopAndRangeRows, that is a list of top rows
 * plus a range of rows, each of its own type; Jackson drops whichever field is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelDetailWithTopAndRangeRows<DT, TT, RT> implements Serializable {

    private DT detail;
    private ModelTopAndRangeRows<TT, RT> topAndRangeRows;

    public DT getDetail() {
        return detail;
    }

    public void setDetail(DT detail) {
        this.detail = detail;
    }

    public ModelTopAndRangeRows<TT, RT> getTopAndRangeRows() {
        return topAndRangeRows;
    }

    public void setTopAndRangeRows(ModelTopAndRangeRows<TT, RT> topAndRangeRows) {
        this.topAndRangeRows = topAndRangeRows;
    }
}
