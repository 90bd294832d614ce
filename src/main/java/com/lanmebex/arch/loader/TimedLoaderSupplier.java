/*
 * Builds a value for TimeLoadStrategy, given whether the load is a refresh.
 */
package com.lanmebex.arch.loader;

public interface TimedLoaderSupplier<T> {

    T create(boolean fromRefresh);
}
