/*
 * Holds an insertion-ordered set of ModelGenericImage entries with no duplicates, and delegates
 * toString to ReflectUtil.fieldsToString.
 */
package com.lanmebex.webcommon.model.media;

import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class ModelGenericImages implements Serializable {

    private LinkedHashSet<ModelGenericImage> items = new LinkedHashSet<ModelGenericImage>();

    /**
     * Returns the live set, so callers add or remove entries in place; duplicates are judged by
     * ModelGenericImage's equals and hashCode.
     */
    public LinkedHashSet<ModelGenericImage> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
