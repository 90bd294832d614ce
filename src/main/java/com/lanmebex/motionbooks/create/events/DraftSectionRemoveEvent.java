/*
 * Serializable event wrapping one draft section model, which is supplied to the constructor and
 * returned unchanged by its only getter.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.io.Serializable;

public class DraftSectionRemoveEvent implements Serializable {

    private ModelDraftSection section;

    public DraftSectionRemoveEvent(ModelDraftSection section) {
        this.section = section;
    }

    public ModelDraftSection getSection() {
        return section;
    }

}
