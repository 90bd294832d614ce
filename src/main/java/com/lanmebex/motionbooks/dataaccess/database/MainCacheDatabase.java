package com.lanmebex.motionbooks.dataaccess.database;

import android.content.Context;

/**
 * Content cache: recommendations and topic list (entry_cache), episode lists, episode details,
 * play status and topic details.
 */
public class MainCacheDatabase extends CacheDatabase {

    public MainCacheDatabase(Context context) {
        super(context, "main_cache.db",
                "create table entry_cache (key text primary key, value text)",
                "create table episode_list_cache (topicId integer, categoryNo integer, sortField text, filterValue text, data text)",
                "create table episode_cache (episodeNo text primary key, episodeDetail text)",
                "create table episode_status (episodeNo text primary key, lastPlayTime integer)",
                "create table topic_cache (topicId integer primary key, topicDetail text)");
    }
}
