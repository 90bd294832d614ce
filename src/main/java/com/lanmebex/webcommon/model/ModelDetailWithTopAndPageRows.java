/*
 * Response wrapper pairing a detail object with a ModelTopAndPageRows, that is a list of top rows
 * plus a page of rows, each of its own type; Jackson drops whichever field is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelDetailWithTopAndPageRows<DT, TT, PT> implements Serializable {

    private DT detail;
    private ModelTopAndPageRows<TT, PT> topAndPageRows;

    public DT getDetail() {
        return detail;
    }

    public void setDetail(DT detail) {
        this.detail = detail;
    }

    public ModelTopAndPageRows<TT, PT> getTopAndPageRows() {
        return topAndPageRows;
    }

    public void setTopAndPageRows(ModelTopAndPageRows<TT, PT> topAndPageRows) {
        this.topAndPageRows = topAndPageRows;
    }
}
