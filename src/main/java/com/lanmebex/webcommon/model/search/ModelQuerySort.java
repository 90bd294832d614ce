/*
 * Pairs a field name with a sort order code to describe one sort key of a query. Neither value is
 * checked here.
 */
package com.lanmebex.webcommon.model.search;

import java.io.Serializable;

public class ModelQuerySort implements Serializable {

    private String fieldName;
    private String sortOrderCode;

    /**
     * Leaves both fields null until the setters are called.
     */
    public ModelQuerySort() {

    }

    /**
     * Stores both values as given; for example, a field "createDate" with whatever code the query
     * layer uses for its order.
     */
    public ModelQuerySort(String fieldName, String sortOrderCode) {
        this.fieldName = fieldName;
        this.sortOrderCode = sortOrderCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getSortOrderCode() {
        return sortOrderCode;
    }

    public void setSortOrderCode(String sortOrderCode) {
        this.sortOrderCode = sortOrderCode;
    }
}
