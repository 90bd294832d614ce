/*
 * Bean pairing a numeric ID with a set of ModelType items; toString prints the fields through
 * ReflectUtil.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelMultiItemType implements Serializable {

    private int ID;
    /**
     * Starts as an empty HashSet, so getItems is non-null until setItems replaces it; order is not
     * kept and duplicates collapse by ModelType's equals and hashCode.
     */
    private Set<ModelType> items = new HashSet<ModelType>();

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Set<ModelType> getItems() {
        return items;
    }

    public void setItems(Set<ModelType> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
