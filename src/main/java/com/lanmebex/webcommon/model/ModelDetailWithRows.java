/*
 * Response wrapper holding one detail object and a plain list of rows; the constructors set either
 * part, both or neither, and Jackson omits whichever is left null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelDetailWithRows<DT, LT> implements Serializable {

    private DT detail;
    private List<LT> rows;

    /**
     * No-argument constructor so a deserializer can create the object before calling the setters.
     */
    public ModelDetailWithRows() {
    }

    public ModelDetailWithRows(DT detail) {
        this.detail = detail;
    }

    public ModelDetailWithRows(List<LT> rows) {
        this.rows = rows;
    }

    public ModelDetailWithRows(DT detail, List<LT> rows) {
        this.detail = detail;
        this.rows = rows;
    }

    public DT getDetail() {
        return detail;
    }

    public void setDetail(DT detail) {
        this.detail = detail;
    }

    public List<LT> getRows() {
        return rows;
    }

    public void setRows(List<LT> rows) {
        this.rows = rows;
    }

}
