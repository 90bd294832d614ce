/*
 * Serializable event holding a section id and a draft component model. Both values are set once by
 * the constructor and read back through getters.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.webcommon.model.creative.ModelDraftComponent;

import java.io.Serializable;

public class DraftComponentRemoveEvent implements Serializable {

    private String sectionId;
    private ModelDraftComponent component;

    public DraftComponentRemoveEvent(String sectionId, ModelDraftComponent component) {
        this.sectionId = sectionId;
        this.component = component;
    }

    public String getSectionId() {
        return sectionId;
    }

    public ModelDraftComponent getComponent() {
        return component;
    }

}
