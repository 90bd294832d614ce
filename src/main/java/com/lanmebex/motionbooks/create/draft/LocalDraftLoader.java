/*
 * Reads one draft from the local drafts table, found by draft number or, when that is empty, by
 * episode number. It returns the draft with its sync status as a LocalDraftResult. loadLocalDraft
 * builds the where clause, reads the first matching row, and parses the draft_info JSON and the
 * sync_status text. The cursor and database are closed in finally on every path.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.util.AndroidJsonBinder;

public class LocalDraftLoader extends UseCase {

    private final Context context;

    public LocalDraftLoader(@NonNull Context context) {

        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        loadLocalDraft((LocalDraftRequest) request);
    }

    protected void loadLocalDraft(LocalDraftRequest request) {

        String draftNo = request.getDraftNo();
        String episodeNo = request.getEpisodeNo();

        ModelDraft localDraft = null;

        DraftDatabase db = null;

        Cursor cursor = null;

        // Stays 0 when no row matches, so a missing draft is reported as success with a null draft
        // and status 0.
        int syncStatus = 0;

        try {

            db = new DraftDatabase(this.context);

            StringBuffer whereArgs = new StringBuffer();

            // draftNo takes priority when both are given. For example, an empty draftNo and an
            // episodeNo of e1 give episode_no='e1'.
            if (!TextUtils.isEmpty(draftNo)) {

                whereArgs.append("draft_no").append("=").append(DatabaseUtils.sqlEscapeString(draftNo));

            } else if (!TextUtils.isEmpty(episodeNo)) {

                whereArgs.append("episode_no").append("=").append(DatabaseUtils.sqlEscapeString(episodeNo));

            } else {

                // With neither identifier the call fails with code 0. Returning here still runs
                // finally, which closes the database opened above.
                this.getCallback().onError(0, "");

                return;
            }

            cursor = db.query("drafts", null, whereArgs.toString(), null);

            // Only the first matching row is read, even if several rows share the identifier.
            if (cursor != null && cursor.moveToFirst()) {

                String jsonDraft = cursor.getString(cursor.getColumnIndex("draft_info"));

                localDraft = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(jsonDraft, ModelDraft.class);

                // The stored text is turned by Validity.parseValidity into one of the
                // ValidityValue ints.
                syncStatus = Validity.parseValidity(cursor.getString(cursor.getColumnIndex("sync_status")));
            }

            this.getCallback().onSuccess(new LocalDraftResult(localDraft, syncStatus));

        } catch (Exception e) {

            e.printStackTrace();

            this.getCallback().onError(0, "");

        } finally {

            if (cursor != null) {

                cursor.close();
            }

            if (db != null) {

                db.close();
            }
        }
    }

    public static final class LocalDraftResult implements UseCase.Response {

        private final ModelDraft draft;

        @Validity.ValidityValue
        private final int syncStatus;

        public LocalDraftResult(ModelDraft draft, @Validity.ValidityValue int syncStatus) {
            this.draft = draft;
            this.syncStatus = syncStatus;
        }

        public ModelDraft getDraft() {
            return draft;
        }

        @Validity.ValidityValue
        public int getSyncStatus() {
            return syncStatus;
        }
    }

    public static final class LocalDraftRequest implements UseCase.Request {

        private final String draftNo;
        private final String episodeNo;

        public LocalDraftRequest(String draftNo, String episodeNo) {
            this.draftNo = draftNo;
            this.episodeNo = episodeNo;
        }

        public String getDraftNo() {
            return draftNo;
        }

        public String getEpisodeNo() {
            return episodeNo;
        }
    }
}
