/*
 * Response wrapper pairing one detail object with a page of rows of another type; Jackson omits
 * either part while it is null.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelDetailWithPageRows<DT, PT> implements Serializable {

    private DT detail;
    private ModelPageRows<PT> pageRows;

    public DT getDetail() {
        return detail;
    }

    public void setDetail(DT detail) {
        this.detail = detail;
    }

    public ModelPageRows<PT> getPageRows() {
        return pageRows;
    }

    public void setPageRows(ModelPageRows<PT> pageRows) {
        this.pageRows = pageRows;
    }
}
