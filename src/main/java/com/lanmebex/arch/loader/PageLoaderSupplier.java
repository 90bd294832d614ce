/*
 * Builds a value for a load, given the page number and refresh flag.
 */
package com.lanmebex.arch.loader;

public interface PageLoaderSupplier<T> {

    T create(int currentPage, boolean fromRefresh);
}
