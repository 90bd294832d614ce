/*
 * CacheKey that wraps one string; equality, hash and text form all follow that string, and a null
 * string is allowed and hashes to 0.
 */
package com.lanmebex.cache;

public class StringCacheKey implements CacheKey {

    private String key;

    public StringCacheKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // The getClass check stops instances of other CacheKey types from matching, even when
            // their text is equal.
            if (o != null && this.getClass() == o.getClass()) {
                StringCacheKey that = (StringCacheKey) o;
                return this.key != null ? this.key.equals(that.key) : that.key == null;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.key != null ? this.key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "StringCacheKey{key=\'" + this.key + '\'' + '}';
    }
}
