package com.lanmebex.motionbooks.model.events;

/**
 * A page of a pager was selected (or deselected); pageFlag names the page.
 */
public class PageSelectEvent {

    private final String pageFlag;

    private final boolean deselected;

    public PageSelectEvent(String pageFlag, boolean deselected) {
        this.pageFlag = pageFlag;
        this.deselected = deselected;
    }

    public String getPageFlag() {
        return pageFlag;
    }

    public boolean isDeselected() {
        return deselected;
    }
}
