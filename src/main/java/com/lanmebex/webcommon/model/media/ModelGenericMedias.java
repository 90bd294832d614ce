/*
 * Holds an insertion-ordered set of ModelGenericMedia entries with no duplicates, and delegates
 * toString to ReflectUtil.fieldsToString.
 */
package com.lanmebex.webcommon.model.media;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class ModelGenericMedias implements Serializable {

    private LinkedHashSet<ModelGenericMedia> items = new LinkedHashSet<ModelGenericMedia>();

    /**
     * Returns the live set itself, so changes made by callers show up here; iteration follows
     * insertion order.
     */
    public LinkedHashSet<ModelGenericMedia> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
