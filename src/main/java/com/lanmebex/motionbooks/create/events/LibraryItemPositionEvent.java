/*
 * Event carrying a library item together with an int position and a long time. All three are set
 * once by the constructor and read back through getters. Unlike the draft events, this class does
 * not implement Serializable.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;

public class LibraryItemPositionEvent {

    private ModelLibraryItem item;
    private int position;
    private long time;

    public LibraryItemPositionEvent(ModelLibraryItem item, int position, long time) {
        this.item = item;
        this.position = position;
        this.time = time;
    }

    public ModelLibraryItem getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }

}
