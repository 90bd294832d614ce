/*
 * Process-wide registry of article list snapshots, held in a static map keyed by strings such as
 * those from generateKey. Entries stay until removeEntry is called with the same key.
 */
package com.lanmebex.motionbooks.main.share;

import android.support.v4.util.ArrayMap;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.motionbooks.main.state.CachedArticleList;

import java.util.ArrayList;
import java.util.UUID;

public class CachedListRegistry {

    private static ArrayMap<String, CachedArticleList> cacheMap = new ArrayMap<>();

    public static String generateKey() {
        return UUID.randomUUID().toString();
    }

    /**
     * Same as createEntry, but also records the cache key on the stored entry; because the map
     * holds this same object, the key is visible through getEntry too.
     */
    public static CachedArticleList createEntryWithKey(
            String key, int loadedItemsSize, ArrayList<ModelArticleListItem> items, String cacheKey) {
        CachedArticleList cached = createEntry(key, loadedItemsSize, items);
        cached.setCacheKey(cacheKey);
        return cached;
    }

    public static CachedArticleList createEntry(String key, int loadedItemsSize, ArrayList<ModelArticleListItem> items) {
        CachedArticleList cached = new CachedArticleList();
        cached.setPosition(loadedItemsSize);
        cached.setItems(items);
        // Putting an existing key replaces the previous entry; getEntry returns null for keys
        // never stored or already removed.
        cacheMap.put(key, cached);
        return cached;
    }

    public static void removeEntry(String key) {
        cacheMap.remove(key);
    }

    public static CachedArticleList getEntry(String key) {
        return cacheMap.get(key);
    }

}
