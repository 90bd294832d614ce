/*
 * Serializable event holding a draft number and a section id as strings. Both are fixed at
 * construction and exposed only through getters.
 */
package com.lanmebex.motionbooks.create.events;

import java.io.Serializable;

public class DraftSectionSyncEvent implements Serializable {

    private String draftNo;
    private String sectionId;

    public DraftSectionSyncEvent(String draftNo, String sectionId) {
        this.draftNo = draftNo;
        this.sectionId = sectionId;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public String getSectionId() {
        return sectionId;
    }
}
