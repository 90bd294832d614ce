/*
 * Looks up one string value by key in the local entry cache and returns it, or null when nothing
 * matches. onExecute opens a new EntryCacheHelper, queries it with a hand-built key='...'
 * selection, and reads the value column of the first row. In finally it closes whichever of the
 * cursor and helper were opened. Any exception is printed and reported as onError with code 0 and
 * an empty message.
 */
package com.lanmebex.motionbooks.common.actions;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.EntryCacheHelper;

/**
 * 缓存获取数据
 */
public class CacheGetAction extends UseCase<CacheGetAction.CacheGetRequest, CacheGetAction.CacheGetResult> {

    /**
     * Used only to open a fresh EntryCacheHelper on each execution; no helper is kept between
     * calls.
     */
    private final Context context;

    public CacheGetAction(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute(CacheGetRequest request) {
        String key = request.getKey();
        String value = null;
        EntryCacheHelper entryCacheHelper = null;
        Cursor cursor = null;
        try {
            entryCacheHelper = new EntryCacheHelper(context);

            // quotes in the key are doubled so it stays inside the SQL literal
            String selection = new StringBuffer()
                    .append("key")
                    .append("='")
                    .append(String.valueOf(key).replace("'", "''"))
                    .append("'")
                    .toString();

            // String.valueOf turns a null key into the text "null", so a null key is looked up as
            // that word. A key of it's becomes the selection key='it''s'.
            cursor = entryCacheHelper.queryEntry(null, selection, null);
            // Only the first matching row is read. A null cursor or zero rows leaves value null,
            // and that still reports success rather than an error.
            if (null != cursor && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }

            // Success is signalled inside the try, so an exception thrown from the callback itself
            // is caught below and also produces onError.
            getCallback().onSuccess(new CacheGetResult(value));
        } catch (Exception e) {
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != entryCacheHelper) {
                entryCacheHelper.close();
            }
        }
    }

    public static final class CacheGetRequest implements UseCase.Request {

        private final String key;

        public CacheGetRequest(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * value is null on a cache miss, so callers must treat null as "not cached".
     */
    public static final class CacheGetResult implements UseCase.Response {

        private final String value;

        public CacheGetResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
