/*
 * Event pairing a library item with a long time value. Both are fixed at construction and exposed
 * through getters, and the class does not implement Serializable.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;

public class LibraryItemTimeEvent {

    private ModelLibraryItem item;
    private long time;

    public LibraryItemTimeEvent(ModelLibraryItem item, long time) {
        this.item = item;
        this.time = time;
    }

    public ModelLibraryItem getItem() {
        return item;
    }

    public long getTime() {
        return time;
    }

}
