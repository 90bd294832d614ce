package com.lanmebex.motionbooks.create.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;

/**
 * Persists a CreateUploadTag into the local upload_requests table, keeping at most one row per
 * key.
 */
public class UploadTagSaver extends UseCase {

    private final Context context;

    public UploadTagSaver(@NonNull Context context){

        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        saveUploadTag((SaveUploadTagRequest) request);
    }

    protected void saveUploadTag(SaveUploadTagRequest request) {

        CreateUploadTag tag = request.getTag();

        DraftDatabase db = null;

        Cursor cursor = null;

        try {

            db = new DraftDatabase(this.context);

            // The key is quoted with sqlEscapeString, so quotes inside it cannot break out of the
            // where clause.
            cursor = db.query("upload_requests", null, new StringBuffer().append("key").append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(tag.getKey()))).toString(), null);

            // A row with this key already exists. Success is reported without inserting, so saving
            // the same tag twice leaves one row.
            if (cursor != null && cursor.moveToFirst()) {

                this.getCallback().onSuccess(new SaveUploadTagResult());

                return;
            }

            ContentValues values = new ContentValues();

            values.put("key", tag.getKey());
            values.put("draftNo", tag.getDraftNo());
            values.put("filePath", tag.getFilePath());
            values.put("filePrefix", tag.getFilePrefix());

            db.insert("upload_requests", values);

            this.getCallback().onSuccess(new SaveUploadTagResult());

        } catch (Exception e) {

            e.printStackTrace();

            // Any database failure is reported as error code 0 with an empty message. The finally
            // block still closes the database.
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

    public static final class SaveUploadTagResult implements UseCase.Response {
    }

    public static final class SaveUploadTagRequest implements UseCase.Request {

        private final CreateUploadTag tag;

        public SaveUploadTagRequest(CreateUploadTag tag) {
            this.tag = tag;
        }

        public CreateUploadTag getTag() {
            return tag;
        }
    }
}
