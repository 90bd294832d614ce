/*
 * Event wrapping one library item model, set in the constructor and returned by its getter; it
 * does not implement Serializable.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;

public class LibraryItemEvent {

    private ModelLibraryItem item;

    public LibraryItemEvent(ModelLibraryItem item) {
        this.item = item;
    }

    public ModelLibraryItem getItem() {
        return item;
    }
}
