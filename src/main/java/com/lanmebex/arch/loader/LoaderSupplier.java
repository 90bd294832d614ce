/*
 * Builds a value for a load, given whether it is a refresh.
 */
package com.lanmebex.arch.loader;

public interface LoaderSupplier<T> {

    T create(boolean fromRefresh);
}
