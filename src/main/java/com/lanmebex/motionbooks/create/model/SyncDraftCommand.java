/*
 * Requests a sync of a versioned draft together with a withDetail flag; both values are fixed at
 * construction since no setters exist.
 */
package com.lanmebex.motionbooks.create.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;

public class SyncDraftCommand implements SyncCommand {

    private VersionModel<ModelDraft> draft;
    private boolean withDetail;

    public SyncDraftCommand(VersionModel<ModelDraft> draft, boolean withDetail) {
        this.draft = draft;
        this.withDetail = withDetail;
    }

    public VersionModel<ModelDraft> getDraft() {
        return draft;
    }

    public boolean isWithDetail() {
        return withDetail;
    }
}
