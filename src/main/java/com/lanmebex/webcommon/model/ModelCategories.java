/*
 * Holds ModelCategory items in a serializable wrapper whose toString is built reflectively.
 */
package com.lanmebex.webcommon.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.ModelCategory;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Jackson omits null properties, so a null items set is left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelCategories implements Serializable {
    
    /**
     * Keeps insertion order and drops duplicates by equals.
     */
    private LinkedHashSet<ModelCategory> items= new LinkedHashSet();

    public ModelCategories() {
    }

    public Set<ModelCategory> getItems() {
        return items;
    }

    public void setItems(LinkedHashSet<ModelCategory> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
    
}
