/*
 * Reads every row of the local upload_requests table into CreateUploadTag objects and hands the
 * list to the use-case callback. onExecute casts the request to Params, which carries nothing, and
 * loadUploadTags opens a DraftDatabase, walks the cursor row by row, and reports either a Result
 * holding the list or an error. The cursor and the database are opened on each call and closed in
 * the finally block whatever the outcome.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;

import java.util.ArrayList;

/**
 * 读取本地保存的上传请求列表。
 */
public class LoadUploadTagsTask extends UseCase {

    /**
     * Used only to open a fresh DraftDatabase on each execution.
     */
    private final Context context;

    /**
     * 构造方法。
     */
    public LoadUploadTagsTask(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The request must be a LoadUploadTagsTask.Params; any other Request type fails the cast with
     * a ClassCastException before the database is touched.
     */
    @Override
    protected void onExecute(Request request) {
        loadUploadTags((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void loadUploadTags(Params params) {
        DraftDatabase database = null;
        Cursor cursor = null;
        try {
            database = new DraftDatabase(context);
            ArrayList<CreateUploadTag> tags = new ArrayList<>();
            // With no selection every row is returned; a null cursor is treated like an empty
            // table, so success is still reported with an empty list.
            cursor = database.query("upload_requests", null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String draftNo = cursor.getString(cursor.getColumnIndex("draftNo"));
                    String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    String filePrefix = cursor.getString(cursor.getColumnIndex("filePrefix"));

                    CreateUploadTag tag = new CreateUploadTag(draftNo, filePath, filePrefix);
                    // The key column is not a constructor argument, so it is set after
                    // construction.
                    tag.setKey(key);
                    tags.add(tag);
                }
            }

            getCallback().onSuccess(new LoadUploadTagsTask.Result(tags));
        } catch (Exception e) {
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 用例请求参数。
     * 请求参数仅仅作为使用用例执行过程中的数据交互和中转，一次性对象无存在意义。
     */
    public static final class Params implements Request {
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result implements Response {

        private final ArrayList<CreateUploadTag> tags;

        public Result(ArrayList<CreateUploadTag> tags) {
            this.tags = tags;
        }

        public ArrayList<CreateUploadTag> getTags() {
            return tags;
        }
    }

}
