/*
 * Asks the sync service to send a whole draft. The draft is held in a VersionModel, so the service
 * can tell from its versions whether there are unsaved changes. withDetail is passed unchanged
 * into the draft update request.
 */
package com.lanmebex.motionbooks.cases.create.model;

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
