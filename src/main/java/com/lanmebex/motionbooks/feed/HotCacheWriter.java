/*
 * Stores the hot feed's cached list data in the local list-cache table under the key "home_hot",
 * the same key HotCacheLoader reads. writeHotCache first queries for an existing row with that
 * key, then builds column values from the given BaseListCacheData. It updates the existing row if
 * one was found and inserts a new one otherwise, so there is at most one row per key. The outcome
 * is reported through the callback: an empty result on success, or error code 0 on any exception.
 */
package com.lanmebex.motionbooks.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.ListCacheHelper;
import com.lanmebex.util.AndroidJsonBinder;

public class HotCacheWriter extends UseCase {
    private static final String cacheKey = "home_hot";

    private final Context context;

    @Override
    protected void onExecute(UseCase.Request req) {
        // Callers must pass HotCacheWriteParams; any other request type throws ClassCastException.
        writeHotCache((HotCacheWriteParams) req);
    }

    public HotCacheWriter(@NonNull Context context) {
        this.context = context;
    }

    protected void writeHotCache(HotCacheWriteParams params) {
        BaseListCacheData<ModelArticleListItem> cacheData = params.getData();

        ListCacheHelper db = null;

        try {
            db = new ListCacheHelper(context);

            String where = new StringBuffer().append("key").append("='").append(cacheKey).append("'").toString();

            Cursor query = db.queryList(null, where, null);
            // The lookup only decides between update and insert. Its cursor is closed right away,
            // before any values are built.
            boolean isExists = query != null && query.moveToFirst();
            if (query != null) {
                query.close();
            }

            ContentValues values = new ContentValues();
            values.put("time", cacheData.getLastUpdateTime());
            // Null parts are stored as empty text. HotCacheLoader turns empty columns back into
            // null, so a null part survives the round trip.
            values.put("tag", cacheData.getListTag() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(cacheData.getListTag()));
            values.put("items", cacheData.getDataList() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(cacheData.getDataList()));
            values.put("load_info", cacheData.getLoadStrategyInfoMap() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(cacheData.getLoadStrategyInfoMap()));

            // update the existing row, otherwise insert a new one under the cache key
            if (isExists) {
                db.updateList(values, where, null);
            } else {
                // The key column is set only on insert, because an update's where clause already
                // matches the key.
                values.put("key", cacheKey);
                db.insertList(values);
            }

            getCallback().onSuccess(new HotCacheWriteResult());
        } catch (Exception e) {
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            // Only the helper needs closing here, since the lookup cursor was already closed.
            if (db != null) {
                db.close();
            }
        }
    }

    public static final class HotCacheWriteParams implements UseCase.Request {
        private final BaseListCacheData<ModelArticleListItem> data;

        public HotCacheWriteParams(@NonNull BaseListCacheData<ModelArticleListItem> data) {
            this.data = data;
        }

        public BaseListCacheData<ModelArticleListItem> getData() {
            return data;
        }
    }

    public static final class HotCacheWriteResult implements UseCase.Response {
    }
}
