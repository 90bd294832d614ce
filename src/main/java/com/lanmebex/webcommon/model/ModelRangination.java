/*
 * Describes a window of rows in a result: the total row count plus the start and end index of the
 * window. All three are ints defaulting to 0, so NON_NULL never omits them.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelRangination implements Serializable {

    private int totalRows;
    private int startRowIdx;
    private int endRowIdx;

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(final int totalRows) {
        this.totalRows = totalRows;
    }

    public int getStartRowIdx() {
        return startRowIdx;
    }

    public void setStartRowIdx(int startRowIdx) {
        this.startRowIdx = startRowIdx;
    }

    public int getEndRowIdx() {
        return endRowIdx;
    }

    public void setEndRowIdx(int endRowIdx) {
        this.endRowIdx = endRowIdx;
    }
}
