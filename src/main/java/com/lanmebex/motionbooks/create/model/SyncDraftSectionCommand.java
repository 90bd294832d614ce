/*
 * Pairs a draft number and an int position with one ModelDraftSection as a sync request; all three
 * are set only in the constructor.
 */
package com.lanmebex.motionbooks.create.model;

import com.lanmebex.webcommon.model.creative.ModelDraftSection;

public class SyncDraftSectionCommand implements SyncCommand {

    private String draftNo;
    /**
     * Taken as given; nothing here checks it against a range.
     */
    private int position;
    private ModelDraftSection section;

    public SyncDraftSectionCommand(String draftNo, int position, ModelDraftSection section) {
        this.draftNo = draftNo;
        this.position = position;
        this.section = section;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public int getPosition() {
        return position;
    }

    public ModelDraftSection getSection() {
        return section;
    }
}
