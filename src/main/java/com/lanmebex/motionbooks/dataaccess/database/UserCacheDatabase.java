package com.lanmebex.motionbooks.dataaccess.database;

import android.content.Context;

/**
 * User-scoped cache: home page profiles and the user's content lists by data type.
 */
public class UserCacheDatabase extends CacheDatabase {

    public UserCacheDatabase(Context context) {
        super(context, "user_cache.db",
                "create table user_home_page_cache (userNo text primary key, data text)",
                "create table user_content_cache (userNo text, dataType integer, data text)");
    }
}
