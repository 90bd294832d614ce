/*
 * Serializable event pairing a draft component with a source section model and an int offset. All
 * three values are fixed at construction and have getters but no setters, so a receiver sees
 * exactly what the sender passed.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.io.Serializable;

public class DraftComponentSwitchSectionEvent implements Serializable {

    private ModelDraftSection sourceSection;
    private ModelDraftComponent component;
    private int offset;

    public DraftComponentSwitchSectionEvent(ModelDraftSection sourceSection, ModelDraftComponent component, int offset) {
        this.sourceSection = sourceSection;
        this.component = component;
        this.offset = offset;
    }

    public ModelDraftSection getSourceSection() {
        return sourceSection;
    }

    public ModelDraftComponent getComponent() {
        return component;
    }

    public int getOffset() {
        return offset;
    }

}
