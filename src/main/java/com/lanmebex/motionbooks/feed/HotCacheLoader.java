/*
 * Reads the cached hot feed from the local list-cache table and returns it wrapped in a
 * HotCacheResult. readHotCache opens a ListCacheHelper and queries the row whose key column equals
 * "home_hot". It rebuilds a BaseListCacheData from that row's time, tag, items and load_info
 * columns, decoding each JSON column with AndroidJsonBinder. HotCacheWriter writes the same key
 * and columns, so the two classes must stay in step. When no row matches, the result holds null
 * data instead of reporting an error.
 */
package com.lanmebex.motionbooks.feed;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.ListCacheHelper;
import com.lanmebex.util.AndroidJsonBinder;

import java.util.ArrayList;

public class HotCacheLoader extends UseCase {
    /**
     * This key must equal the one in HotCacheWriter, or reads will miss the rows that class
     * writes.
     */
    private static final String cacheKey = "home_hot";

    private final Context context;

    @Override
    protected void onExecute(UseCase.Request req) {
        readHotCache((HotCacheParams) req);
    }

    public HotCacheLoader(@NonNull Context context) {
        this.context = context;
    }

    protected void readHotCache(HotCacheParams params) {
        ListCacheHelper db = null;
        Cursor query = null;

        try {
            db = new ListCacheHelper(context);
            // The where clause matches the key column exactly. Only the first returned row is
            // read.
            query = db.queryList(null, new StringBuffer().append("key").append("='").append(cacheKey).append("'").toString(), null);
            if (query != null && query.moveToFirst()) {
                long time = query.getLong(query.getColumnIndex("time"));
                String tag = query.getString(query.getColumnIndex("tag"));
                String items = query.getString(query.getColumnIndex("items"));
                String load_info = query.getString(query.getColumnIndex("load_info"));

                BaseListCacheData<ModelArticleListItem> cacheData = new BaseListCacheData<>();
                cacheData.setLastUpdateTime(time);
                // Empty columns become null instead of being parsed. This mirrors HotCacheWriter,
                // which stores empty text when a part is null.
                cacheData.setListTag(TextUtils.isEmpty(tag) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(tag, ModelHomeHot.class));
                cacheData.setDataList(TextUtils.isEmpty(items) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(items, new TypeReference<ArrayList<ModelArticleListItem>>() {
                }));
                // load_info is decoded into an ArrayMap, the form passed to
                // setLoadStrategyInfoMap.
                cacheData.setLoadStrategyInfoMap(TextUtils.isEmpty(load_info) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(load_info, ArrayMap.class));

                getCallback().onSuccess(new HotCacheResult(cacheData));
            } else {
                // A missing cache row is a normal case and succeeds with null data, so callers
                // must check getData() for null.
                getCallback().onSuccess(new HotCacheResult(null));
            }
        } catch (Exception e) {
            // Any exception, including a JSON decode failure, is reported as error code 0 with an
            // empty message.
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            // The cursor is closed before the helper on every path, including when a callback
            // throws.
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public static final class HotCacheParams implements UseCase.Request {
    }

    /**
     * Holds the rebuilt cache data, or null when no cached row was found.
     */
    public static final class HotCacheResult implements UseCase.Response {
        private final BaseListCacheData<ModelArticleListItem> data;

        public HotCacheResult(BaseListCacheData<ModelArticleListItem> data) {
            this.data = data;
        }

        public BaseListCacheData<ModelArticleListItem> getData() {
            return data;
        }
    }
}
