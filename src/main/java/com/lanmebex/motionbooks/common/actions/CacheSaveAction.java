/*
 * Stores one key and value string pair in the local entry cache, updating the row if the key
 * already exists and inserting it otherwise. onExecute opens an EntryCacheHelper, runs the same
 * quoted key='...' selection as CacheGetAction to test for an existing row, and then calls
 * updateEntry or insertEntry. Exceptions are printed and reported as onError with code 0 and an
 * empty message, and the helper is closed in finally.
 */
package com.lanmebex.motionbooks.common.actions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.EntryCacheHelper;

/**
 * 缓存保存数据
 */
public class CacheSaveAction extends UseCase<CacheSaveAction.CacheSaveRequest, CacheSaveAction.CacheSaveResult> {

    private final Context context;

    public CacheSaveAction(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute(CacheSaveRequest cacheSaveRequest) {
        String key = cacheSaveRequest.getKey();
        String value = cacheSaveRequest.getValue();

        EntryCacheHelper entryCacheHelper = null;
        try {
            entryCacheHelper = new EntryCacheHelper(context);

            // has becomes true when at least one row for the key exists, and it alone decides
            // between update and insert.
            boolean has = false;
            // quotes in the key are doubled so it stays inside the SQL literal
            String selection = new StringBuffer()
                    .append("key")
                    .append("='")
                    .append(String.valueOf(key).replace("'", "''"))
                    .append("'")
                    .toString();

            // A null key is matched as the text "null" here because of String.valueOf, and quotes
            // in the key are doubled as in CacheGetAction.
            Cursor cursor = entryCacheHelper.queryEntry(null, selection, null);
            if (null != cursor && cursor.moveToFirst()) {
                has = true;
            }
            // The cursor is closed at once because only the presence of a row was needed, not its
            // contents.
            if (null != cursor) {
                cursor.close();
            }

            ContentValues values = new ContentValues();
            values.put("value", value);
            // An update rewrites only the value column of every row the selection matches. The key
            // column is added only for an insert, since an update leaves it unchanged.
            if (has) {
                entryCacheHelper.updateEntry(values, selection, null);
            } else {
                values.put("key", key);
                entryCacheHelper.insertEntry(values);
            }

            // The result carries no data; the return values of updateEntry and insertEntry are not
            // examined.
            getCallback().onSuccess(new CacheSaveResult());
        } catch (Exception e) {
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            if (null != entryCacheHelper) {
                entryCacheHelper.close();
            }
        }
    }

    public static final class CacheSaveRequest implements UseCase.Request {

        private final String key;

        private final String value;

        public CacheSaveRequest(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class CacheSaveResult implements UseCase.Response {
    }
}
