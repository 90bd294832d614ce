/*
 * Settings read by LruCacheStore and made through ConfigBuilder: a per-category entry limit and
 * the key factory, with defaults applied when the config is built.
 */
package com.lanmebex.cache;

import android.content.Context;

import com.facebook.common.internal.Preconditions;

/**
 * 缓存配置
 */
public class CacheConfig {

    private final Context context;

    private int size;

    private CacheKeyFactory keyFactory;

    public int getSize() {
        return size;
    }

    public CacheKeyFactory getKeyFactory() {
        return keyFactory;
    }

    private CacheConfig(ConfigBuilder builder) {
        this.context = builder.context;
        // Any size of zero or less becomes 5; a builder whose setSize was never called has size 0,
        // so it yields 5.
        this.size = builder.size <= 0 ? 5 : builder.size;
        // A null factory falls back to DefaultCacheKeyFactory.getInstance().
        this.keyFactory = builder.keyFactory == null ? DefaultCacheKeyFactory.getInstance() : builder.keyFactory;
    }

    public static class ConfigBuilder {

        private final Context context;

        private int size;

        private CacheKeyFactory keyFactory;

        private ConfigBuilder(Context context) {
            // A null context fails here with a NullPointerException rather than at build time.
            this.context = Preconditions.checkNotNull(context);
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setKeyFactory(CacheKeyFactory keyFactory) {
            this.keyFactory = keyFactory;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }

    public static ConfigBuilder builder(Context context) {
        return new ConfigBuilder(context);
    }
}
