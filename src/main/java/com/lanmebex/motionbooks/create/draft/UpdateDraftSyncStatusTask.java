/*
 * Sets the sync_status column of local drafts rows that match a set of draft numbers.
 * updateSyncStatus builds a parameterised IN clause with one placeholder per number, runs a single
 * update through a DraftDatabase opened for this call, and reports success or failure to the
 * callback before the database is closed.
 */
package com.lanmebex.motionbooks.create.draft;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.create.database.DraftDatabase;

/**
 * 更新本地草稿的同步状态。
 */
public class UpdateDraftSyncStatusTask extends UseCase {

    /**
     * Used to open a new DraftDatabase each time an update runs.
     */
    private final Context context;

    /**
     * 构造方法。
     */
    public UpdateDraftSyncStatusTask(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute(Request request) {
        updateSyncStatus((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void updateSyncStatus(Params params) {

        // A null array throws here, outside the try block, so no callback is invoked.
        String[] draftNos = params.getDraftNos();
        int length = draftNos.length;
        // An empty array returns without touching the database and without calling onSuccess or
        // onError.
        if (length == 0) {
            return;
        }

        DraftDatabase database = null;
        try {
            database = new DraftDatabase(context);
            // 拼接 draft_no in (?, ?, ...) 条件，草稿编号作为参数传入
            StringBuffer whereClause = new StringBuffer();
            // For three numbers the loop yields "draft_no  in (?, ?, ?)", and draftNos fills the
            // placeholders in order.
            whereClause.append("draft_no").append("  in (");
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    whereClause.append(", ");
                }
                whereClause.append("?");
            }
            whereClause.append(")");

            ContentValues values = new ContentValues();
            // The same status value is written to every matched row.
            values.put("sync_status", params.getSyncStatus());

            // Numbers absent from the table match no row, and success is still reported.
            database.update("drafts", values, whereClause.toString(), draftNos);

            getCallback().onSuccess(new UpdateDraftSyncStatusTask.Result());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a database error, is reported with code 0.
            getCallback().onError(0, "");
        } finally {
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

        private final String[] draftNos;
        private final String syncStatus;

        /**
         * 构造方法。
         *
         * @param draftNos   草稿编号。
         * @param syncStatus 同步状态。
         */
        public Params(String[] draftNos, String syncStatus) {
            this.draftNos = draftNos;
            this.syncStatus = syncStatus;
        }

        public String[] getDraftNos() {
            return draftNos;
        }

        public String getSyncStatus() {
            return syncStatus;
        }
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result implements Response {

    }

}
