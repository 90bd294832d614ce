/*
 * Pairs a draft number with a ModelDraftRoot as one sync request; both are set only through the
 * constructor and exposed read-only.
 */
package com.lanmebex.motionbooks.create.model;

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
