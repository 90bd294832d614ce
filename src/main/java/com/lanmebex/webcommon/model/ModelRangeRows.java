package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * A range of rows with its position (start and end index, total rows). A null part is left out
 * of the JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelRangeRows<T> implements Serializable {

    private ModelRangination range;
    private List<T> rows;

    public ModelRangeRows() {
    }

    public ModelRangeRows(ModelRangination range, List<T> rows) {
        this.range = range;
        this.rows = rows;
    }

    public ModelRangination getRange() {
        return range;
    }

    public void setRange(ModelRangination range) {
        this.range = range;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
