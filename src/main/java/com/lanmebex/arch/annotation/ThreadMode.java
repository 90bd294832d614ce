/*
 * Three dispatch targets: the calling thread, the main thread, or a new thread.
 */
package com.lanmebex.arch.annotation;

public enum ThreadMode {

    POSTING, MAIN, BACKGROUND
}
