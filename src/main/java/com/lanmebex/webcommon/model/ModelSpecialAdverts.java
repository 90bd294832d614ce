/*
 * Serializable wrapper around a list of ModelSpecialAdvert items.
 */
package com.lanmebex.webcommon.model;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class ModelSpecialAdverts implements Serializable{

    /**
     * Starts as an empty ArrayList; only setItems can make it null.
     */
    private List<ModelSpecialAdvert> items = Lists.newArrayList();

    public ModelSpecialAdverts() {
    }

    public List<ModelSpecialAdvert> getItems() {
        return items;
    }

    public void setItems(List<ModelSpecialAdvert> items) {
        this.items = items;
    }
    
}
