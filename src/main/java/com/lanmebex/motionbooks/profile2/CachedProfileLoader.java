/*
 * Reads the single cached row stored under the key "profile" from the local list cache and
 * rebuilds it as a BaseListCacheData of article items, which is reported through the UseCase
 * callback. onExecute casts the request to CacheLoadRequest and hands it to loadCachedProfile.
 * That method opens a ListCacheHelper, queries by key, parses the JSON columns, and closes both
 * the cursor and the helper in finally. When no row matches, success is still reported, with a
 * CacheLoadResult whose data is null.
 */
package com.lanmebex.motionbooks.profile2;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.ListCacheHelper;
import com.lanmebex.util.AndroidJsonBinder;

import java.util.ArrayList;

/**
 * 加载个人页首页列表缓存
 */
public class CachedProfileLoader extends UseCase {

    /**
     * Value matched against the "key" column, so the selection string built below reads
     * key='profile'.
     */
    private static final String CACHE_KEY = "profile";

    private final Context context;

    public CachedProfileLoader(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute(Request request) {
        loadCachedProfile((CacheLoadRequest) request);
    }

    protected void loadCachedProfile(CacheLoadRequest request) {

        ListCacheHelper cacheHelper = null;
        Cursor cursor = null;
        try {
            // Cursor and helper start as null above so the finally block can tell which of them
            // were actually opened before a failure.
            cacheHelper = new ListCacheHelper(context);
            StringBuffer selection = new StringBuffer();
            selection.append("key")
                    .append("='")
                    .append(CACHE_KEY)
                    .append("'");
            cursor = cacheHelper.queryList(null, selection.toString(), null);
            BaseListCacheData<ModelArticleListItem> listCacheData = null;
            // A null or empty cursor leaves listCacheData null, so a null getData() on the result
            // means no cached row, not a failure.
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is read; getColumnIndex looks each column up by
                // name, so the order of columns in the table does not matter.
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                String tagText = cursor.getString(cursor.getColumnIndex("tag"));
                String listText = cursor.getString(cursor.getColumnIndex("items"));
                String loadInfoText = cursor.getString(cursor.getColumnIndex("load_info"));
                listCacheData = new BaseListCacheData<>();
                listCacheData.setLastUpdateTime(time);
                // Each JSON column is parsed only when it is non-empty; a null or empty column
                // leaves the matching field null. The tag becomes a ModelProfile, the items become
                // an ArrayList of ModelArticleListItem through a TypeReference that keeps the
                // element type, and load_info becomes a raw ArrayMap.
                listCacheData.setListTag(TextUtils.isEmpty(tagText) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(tagText, ModelProfile.class));
                listCacheData.setDataList(TextUtils.isEmpty(listText) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(listText, new TypeReference<ArrayList<ModelArticleListItem>>() {
                }));
                listCacheData.setLoadStrategyInfoMap(TextUtils.isEmpty(loadInfoText) ? null : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(loadInfoText, ArrayMap.class));
            }
            getCallback().onSuccess(new CacheLoadResult(listCacheData));
        } catch (Exception e) {
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            // Runs on both the success and the error path; the cursor is closed before the helper
            // that produced it.
            if (cursor != null) {
                cursor.close();
            }
            if (cacheHelper != null) {
                cacheHelper.close();
            }
        }
    }

    public static final class CacheLoadRequest implements Request {
    }

    /**
     * Immutable holder for the loaded cache, which may be null.
     */
    public static final class CacheLoadResult implements Response {

        private final BaseListCacheData<ModelArticleListItem> data;

        public CacheLoadResult(BaseListCacheData<ModelArticleListItem> data) {
            this.data = data;
        }

        public BaseListCacheData<ModelArticleListItem> getData() {
            return data;
        }
    }
}
