/*
 * Saves one cached list of article items under a fixed key in a list-cache table, updating the row
 * if it exists or inserting it if not. The data from the request is copied into ContentValues: the
 * update time as is, and the tag, item list and load-strategy map as JSON text. Any of those three
 * that is null is stored as an empty string. The outcome goes to the UseCase callback, and the
 * helper is closed in the finally block whenever it was created.
 */
package com.lanmebex.motionbooks.profile2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.cache.ListCacheHelper;
import com.lanmebex.util.AndroidJsonBinder;

/**
 * 个人信息的缓存保存
 */
public class ProfileCacheWriter extends UseCase {
    /**
     * Row key used both in the lookup where clause and, on insert, as the value of the key column.
     */
    private static final String CACHE_KEY = "profile";

    private final Context context;

    public ProfileCacheWriter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        // The cast is unchecked, so a request that is not a ProfileCacheParams throws
        // ClassCastException before save runs.
        save((ProfileCacheParams) request);
    }

    protected void save(final ProfileCacheParams params) {

        // Declared outside the try so the finally block can close it even when a later step
        // throws.
        ListCacheHelper helper = null;
        try {

            BaseListCacheData<ModelArticleListItem> data = params.getData();

            helper = new ListCacheHelper(context);
            // Builds the clause key='profile' once and reuses it for the update, so the row that
            // was found is the row that gets updated.
            StringBuffer where = new StringBuffer();
            where.append("key").append("='").append(CACHE_KEY).append("'");

            // Only whether a row exists matters here: a cursor that can move to a first row means
            // an entry is already there. The cursor is closed right away, before any write.
            Cursor cursor = helper.queryList(null, where.toString(), null);
            boolean found = false;
            if (null != cursor && cursor.moveToFirst()) {
                found = true;
            }
            if (null != cursor) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put("time", data.getLastUpdateTime());
            // Null parts are written as "" rather than left out, so an update also overwrites the
            // old value in that column.
            values.put(
                    "tag",
                    data.getListTag() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(data.getListTag())
            );
            values.put(
                    "items",
                    data.getDataList() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(data.getDataList())
            );
            values.put(
                    "load_info",
                    data.getLoadStrategyInfoMap() == null ? "" : AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().toJson(data.getLoadStrategyInfoMap())
            );

            // An update keeps the existing key. An insert must add the key column itself, because
            // the shared values never contain it.
            if (found) {
                helper.updateList(values, where.toString(), null);
            } else {
                values.put("key", CACHE_KEY);
                helper.insertList(values);
            }
            getCallback().onSuccess(new ProfileCacheResult());

        } catch (Exception e) {
            // Any failure is printed and reported as error code 0 with an empty message, including
            // a null data object from the params.
            e.printStackTrace();
            getCallback().onError(0, "");
        } finally {
            if (null != helper) {
                helper.close();
            }
        }
    }

    public static final class ProfileCacheParams implements UseCase.Request {

        private final BaseListCacheData<ModelArticleListItem> data;

        public ProfileCacheParams(@NonNull BaseListCacheData<ModelArticleListItem> data) {
            this.data = data;
        }

        public BaseListCacheData<ModelArticleListItem> getData() {
            return data;
        }
    }

    public static final class ProfileCacheResult implements UseCase.Response {

    }
}
