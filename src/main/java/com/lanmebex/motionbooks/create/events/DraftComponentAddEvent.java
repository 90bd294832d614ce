/*
 * Serializable event holding one section id, fixed at construction and read through its getter.
 */
package com.lanmebex.motionbooks.create.events;

import java.io.Serializable;

public class DraftComponentAddEvent implements Serializable {

    private String sectionId;

    public DraftComponentAddEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

}
