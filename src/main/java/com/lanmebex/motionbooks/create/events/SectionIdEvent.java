/*
 * Event holding a single section id string, fixed when constructed and read through its getter.
 */
package com.lanmebex.motionbooks.create.events;

public class SectionIdEvent {

    private String sectionId;

    public SectionIdEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

}
