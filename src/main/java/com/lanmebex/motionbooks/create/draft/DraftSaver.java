/*
 * Writes a draft into the local drafts table, updating the row that has the same draft number or
 * inserting a new one. saveDraft stores the whole draft as JSON in draft_info and sets episode_no
 * from the draft's episode. It reports SaveDraftResult or an error through the UseCase callback.
 * The database is opened for each call and closed in finally.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.util.AndroidJsonBinder;

public class DraftSaver extends UseCase {

    private final Context context;

    public DraftSaver(@NonNull Context context) {

        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        saveDraft((SaveDraftRequest) request);
    }

    protected void saveDraft(SaveDraftRequest request) {

        ModelDraft localDraft = request.getDraft();

        String draftNo = localDraft.getDraftNo();

        DraftDatabase db = null;

        try {

            db = new DraftDatabase(this.context);

            // sqlEscapeString wraps the number in quotes and doubles any quote inside it, so ab'c
            // becomes draft_no='ab''c'. The same clause is reused for the update.
            String whereArgs = new StringBuffer().append("draft_no").append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(draftNo))).toString();

            // The lookup only decides between update and insert, so the cursor is closed before
            // any write.
            Cursor cursor = db.query("drafts", null, whereArgs, null);

            boolean exist = false;

            if (cursor != null && cursor.moveToFirst()) {

                exist = true;
            }

            if (cursor != null) {

                cursor.close();
            }

            ContentValues values = new ContentValues();

            values.put("draft_info", AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(localDraft));

            if (localDraft.getEpisode() != null) {

                // episode_no is written only when the draft has an episode.
                values.put("episode_no", localDraft.getEpisode().getArticleNo());
            }

            if (exist) {

                db.update("drafts", values, whereArgs, null);

            } else {

                // draft_no is added only on insert, because an update already targets the row by
                // that number.
                values.put("draft_no", draftNo);

                db.insert("drafts", values);
            }

            this.getCallback().onSuccess(new SaveDraftResult());

        } catch (Exception e) {

            e.printStackTrace();

            this.getCallback().onError(0, "");

        } finally {

            if (db != null) {

                db.close();
            }
        }
    }

    public static final class SaveDraftResult implements UseCase.Response {
    }

    public static final class SaveDraftRequest implements UseCase.Request {

        private final ModelDraft draft;

        public SaveDraftRequest(ModelDraft draft) {
            this.draft = draft;
        }

        public ModelDraft getDraft() {
            return draft;
        }
    }
}
