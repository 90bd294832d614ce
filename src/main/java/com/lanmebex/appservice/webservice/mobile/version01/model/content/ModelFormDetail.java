/*
 * Describes a form for the mobile API: its number, its list of field definitions and an allowed
 * post count, written by Jackson with null members left out.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelFormDetail implements Serializable {

    private String formNo;
    private List<ModelFormField> fields;
    /**
     * Defaults to 0 and, being an int, is always serialized; nothing here enforces it.
     */
    private int allowPostTimes;

    public String getFormNo() {
        return formNo;
    }

    public void setFormNo(String formNo) {
        this.formNo = formNo;
    }

    public List<ModelFormField> getFields() {
        return fields;
    }

    /**
     * Keeps the caller's list reference.
     */
    public void setFields(List<ModelFormField> fields) {
        this.fields = fields;
    }

    public int getAllowPostTimes() {
        return allowPostTimes;
    }

    public void setAllowPostTimes(int allowPostTimes) {
        this.allowPostTimes = allowPostTimes;
    }

}
