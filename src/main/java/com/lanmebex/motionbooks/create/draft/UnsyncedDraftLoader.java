/*
 * Collects the drafts in the local drafts table that carry a particular sync_status and returns
 * them as a DraftListResult through the UseCase callback. loadUnsyncedDrafts queries once and
 * binds each row's draft_info JSON into a ModelDraft. The cursor and database are closed in
 * finally.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.util.AndroidJsonBinder;

import java.util.ArrayList;

/**
 * Loads every local draft whose sync_status equals the name given by Validity.validityName(Validity.INVALID).
 */
public class UnsyncedDraftLoader extends UseCase {

    private final Context context;

    public UnsyncedDraftLoader(@NonNull Context context) {

        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        loadUnsyncedDrafts((LoadUnsyncedRequest) request);
    }

    protected void loadUnsyncedDrafts(LoadUnsyncedRequest request) {

        DraftDatabase db = null;

        Cursor cursor = null;

        try {

            db = new DraftDatabase(this.context);

            ArrayList<ModelDraft> localDrafts = new ArrayList<ModelDraft>();

            StringBuffer whereArgs = new StringBuffer();

            // The name is wrapped in single quotes so that it is compared as a text value.
            whereArgs.append("sync_status").append("='").append(Validity.validityName(Validity.INVALID)).append("'");

            cursor = db.query("drafts", null, whereArgs.toString(), null);

            // A null cursor leaves the list empty, and the call still succeeds.
            if (cursor != null) {

                while (cursor.moveToNext()) {

                    String jsonDraft = cursor.getString(cursor.getColumnIndex("draft_info"));

                    ModelDraft localDraft = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(jsonDraft, ModelDraft.class);

                    // Rows whose JSON binds to null are skipped, so the list can be shorter than
                    // the number of matching rows.
                    if (localDraft != null) {

                        localDrafts.add(localDraft);
                    }
                }
            }

            // When no draft matches, an empty list is delivered instead of an error.
            this.getCallback().onSuccess(new DraftListResult(localDrafts));

        } catch (Exception e) {

            e.printStackTrace();

            // Any exception during the query or the binding discards the drafts collected so far
            // and reports code 0.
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

    public static final class DraftListResult implements Response {

        private final ArrayList<ModelDraft> drafts;

        public DraftListResult(ArrayList<ModelDraft> drafts) {

            this.drafts = drafts;
        }

        public ArrayList<ModelDraft> getDrafts() {

            return drafts;
        }
    }

    public static final class LoadUnsyncedRequest implements Request {

    }
}
