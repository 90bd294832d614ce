/*
 * Asks the sync service to send the root data of the draft with the given number; the service
 * drops the command if either field is null.
 */
package com.lanmebex.motionbooks.cases.create.model;

import com.lanmebex.webcommon.model.creative.ModelDraftRoot;

public class SyncDraftRootCommand implements SyncCommand {

    private String draftNo;
    private ModelDraftRoot root;

    public SyncDraftRootCommand(String draftNo, ModelDraftRoot root) {
        this.draftNo = draftNo;
        this.root = root;
    }

    public String getDraftNo() {
        return draftNo;
    }

    public ModelDraftRoot getRoot() {
        return root;
    }

}
