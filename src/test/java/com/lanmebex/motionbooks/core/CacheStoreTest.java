/*
 * Checks the in-memory LRU store and the static CacheManager in front of it without an Android
 * runtime; a ContextWrapper around null is enough for the config builder. The store keeps a
 * separately bounded LRU for each category, so entries in one category never evict another's. The
 * manager keys pages by category and index, ignores null indexes, and forgets everything when init
 * is called again.
 */
package com.lanmebex.motionbooks.core;

import android.content.ContextWrapper;

import com.lanmebex.cache.CacheConfig;
import com.lanmebex.cache.CacheManager;
import com.lanmebex.cache.CacheRequest;
import com.lanmebex.cache.CacheValue;
import com.lanmebex.cache.LruCacheStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The in-memory cache the list caches keep their pages in: per-category LRU eviction and key rules. */
public class CacheStoreTest {

    /**
     * Wraps fixed text as a CacheValue, so tests can compare by getValue or by identity.
     */
    private static CacheValue value(final String text) {
        return new CacheValue() {
            @Override
            public Object getValue() {
                return text;
            }
        };
    }

    private static CacheRequest at(String category, String index) {
        return CacheRequest.of(category, index).build();
    }

    @Test
    public void eachCategoryEvictsItsLeastRecentlyUsedEntryAlone() {
        CacheConfig.ConfigBuilder builder = CacheConfig.builder(new ContextWrapper(null));
        // A limit of 2 entries, applied to each category on its own.
        builder.setSize(2);
        LruCacheStore store = new LruCacheStore(builder.build());
        store.put(at("hot", "a"), value("a"));
        store.put(at("hot", "b"), value("b"));
        store.put(at("feed", "a"), value("feed a"));
        // Reading hot/a makes it the most recent, so adding hot/c evicts hot/b instead. The feed
        // entry doesn't count against hot's limit of 2.
        assertEquals("a", store.get(at("hot", "a")).getValue());
        store.put(at("hot", "c"), value("c"));

        assertFalse(store.contains(at("hot", "b")));
        assertTrue(store.contains(at("hot", "a")));
        assertTrue(store.contains(at("hot", "c")));
        assertEquals("feed a", store.get(at("feed", "a")).getValue());

        // Putting an existing key replaces its value without changing which keys are held.
        store.put(at("hot", "c"), value("c2"));
        assertEquals("c2", store.get(at("hot", "c")).getValue());
        // remove reports whether the key was present: true the first time, false once it is gone.
        assertTrue(store.remove(at("hot", "c")));
        assertFalse(store.remove(at("hot", "c")));
        // An unknown category gives null rather than throwing.
        assertNull(store.get(at("none", "c")));
    }

    @Test
    public void theManagerKeysByCategoryAndIndexSkipsNullKeysAndForgetsOnInit() {
        CacheManager.init(null, CacheConfig.builder(new ContextWrapper(null)).build());
        CacheValue page = value("page");
        CacheManager.put("list", "group", page);
        // An entry put with a null index is not retrievable; get with a null index gives null.
        CacheManager.put("list", null, value("no index"));
        assertSame(page, CacheManager.get("list", "group"));
        // Swapping category and index finds nothing, so the two parts of the key are not
        // interchangeable.
        assertNull(CacheManager.get("group", "list"));
        assertNull(CacheManager.get("list", null));
        // Five entries in a different category leave the list page in place, because limits are
        // counted per category.
        for (int i = 0; i < 5; i++) {
            CacheManager.put("other", "i" + i, value("i" + i));
        }
        assertSame("a category of the default size holds 5", page, CacheManager.get("list", "group"));
        assertEquals("i0", CacheManager.get("other", "i0").getValue());

        // Calling init a second time drops every entry put before it.
        CacheManager.init(null, CacheConfig.builder(new ContextWrapper(null)).build());
        assertNull(CacheManager.get("list", "group"));
    }
}
