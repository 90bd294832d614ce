/*
 * Asks the sync service to send one section of a draft, identified by draft number and position.
 * The position goes unchanged into the section sync request, and a null section or draft number
 * makes the service drop the command.
 */
package com.lanmebex.motionbooks.cases.create.model;

import com.lanmebex.webcommon.model.creative.ModelDraftSection;

public class SyncDraftSectionCommand implements SyncCommand {

    private String draftNo;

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
