/*
 * Value object that names a cache entry by category and index strings. equals and hashCode cover
 * both fields, and instances are made only through of(...).build().
 */
package com.lanmebex.cache;

import android.support.annotation.NonNull;

public class CacheRequest {

    private final String category;

    private final String index;

    private CacheRequest(String category, String index) {
        this.category = category;
        this.index = index;
    }

    public String getCategory() {
        return this.category;
    }

    public String getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && this.getClass() == o.getClass()) {
                CacheRequest that = (CacheRequest) o;
                // Each field is compared null-safely, so two requests with a null category and
                // equal index are equal.
                return (this.category != null ? this.category.equals(that.category) : that.category == null) && (this.index != null ? this.index.equals(that.index) : that.index == null);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.category != null ? this.category.hashCode() : 0;
        // The hash is 31 times the category hash plus the index hash, with null counting as 0; for
        // category null and index "a" it gives 0 * 31 + 97 = 97.
        result = 31 * result + (this.index != null ? this.index.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CacheRequest {category=\'" + this.category + '\'' + ", index=\'" + this.index + '\'' + '}';
    }

    /**
     * The NonNull annotations are only hints; nulls are not checked and pass straight through to
     * the request.
     */
    public static CacheRequest.RequestBuilder of(@NonNull String category, @NonNull String index) {
        return new CacheRequest.RequestBuilder(category, index);
    }

    public static class RequestBuilder {

        private String category;

        private String index;

        public RequestBuilder(String category, String index) {
            this.category = category;
            this.index = index;
        }

        public CacheRequest build() {
            return new CacheRequest(this.category, this.index);
        }
    }
}
