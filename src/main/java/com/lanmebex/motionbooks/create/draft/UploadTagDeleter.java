/*
 * Removes a pending upload entry from the local upload_requests table by its key and reports
 * DeleteUploadTagResult or an error through the UseCase callback. The database is opened for the
 * call and closed in finally.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.Context;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;

public class UploadTagDeleter extends UseCase {

    private final Context context;

    public UploadTagDeleter(@NonNull Context context) {

        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {

        deleteUploadTag((DeleteUploadTagRequest) request);
    }

    protected void deleteUploadTag(DeleteUploadTagRequest request) {

        CreateUploadTag tag = request.getTag();

        DraftDatabase db = null;

        try {

            db = new DraftDatabase(this.context);

            // The key is turned into text and quoted with sqlEscapeString, so every row with that
            // key is deleted. Matching no row still counts as success.
            db.delete("upload_requests", new StringBuffer().append("key").append("=").append(DatabaseUtils.sqlEscapeString(String.valueOf(tag.getKey()))).toString(), null);

            this.getCallback().onSuccess(new DeleteUploadTagResult());

        } catch (Exception e) {

            e.printStackTrace();

            // Any exception, such as the one a null tag causes, ends as error code 0 with no
            // message.
            this.getCallback().onError(0, "");

        } finally {

            if (db != null) {

                db.close();
            }
        }
    }

    public static final class DeleteUploadTagResult implements UseCase.Response {
    }

    public static final class DeleteUploadTagRequest implements UseCase.Request {

        private final CreateUploadTag tag;

        public DeleteUploadTagRequest(CreateUploadTag tag) {
            this.tag = tag;
        }

        public CreateUploadTag getTag() {
            return tag;
        }
    }
}
