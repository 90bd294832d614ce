/*
 * Wraps an ordered set of ModelTag items, printed through ReflectUtil.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelTags implements Serializable {

    /**
     * LinkedHashSet keeps insertion order when serialized and drops duplicates by ModelTag's
     * equals; setItems can replace it with any Set.
     */
    private Set<ModelTag> items = new LinkedHashSet<ModelTag>();

    public Set<ModelTag> getItems() {
        return items;
    }

    public void setItems(Set<ModelTag> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }
}
