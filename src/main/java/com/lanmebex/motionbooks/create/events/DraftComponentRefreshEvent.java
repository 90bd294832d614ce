/*
 * Serializable event holding a single section id, set once in the constructor and exposed through
 * a getter.
 */
package com.lanmebex.motionbooks.create.events;

import java.io.Serializable;

public class DraftComponentRefreshEvent implements Serializable {

    private String sectionId;

    public DraftComponentRefreshEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

}
