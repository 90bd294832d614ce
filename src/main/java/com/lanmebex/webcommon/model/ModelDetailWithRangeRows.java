/*
 * Response wrapper pairing one detail object with a range of rows of another type; Jackson omits
 * either part while it is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelDetailWithRangeRows<DT, RT> implements Serializable {

    private DT detail;
    private ModelRangeRows<RT> rangeRows;

    public DT getDetail() {
        return detail;
    }

    public void setDetail(DT detail) {
        this.detail = detail;
    }

    public ModelRangeRows<RT> getRangeRows() {
        return rangeRows;
    }

    public void setRangeRows(ModelRangeRows<RT> rangeRows) {
        this.rangeRows = rangeRows;
    }
}
