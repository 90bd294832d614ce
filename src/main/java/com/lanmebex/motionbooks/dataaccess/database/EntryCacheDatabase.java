package com.lanmebex.motionbooks.dataaccess.database;

import android.content.Context;

/**
 * Key/value cache of free entries (entry_cache), kept apart from the main cache.
 */
public class EntryCacheDatabase extends CacheDatabase {

    public EntryCacheDatabase(Context context) {
        super(context, "entry_cache.db",
                "create table entry_cache (key text primary key, value text)");
    }
}
