package com.lanmebex.core.annotation;

/**
 * Thread in which an event handler method is invoked.
 */
public enum ThreadMode {
    /**
     * Handler is called in the posting thread.
     */
    POSTING,

    /**
     * Handler is called in the main thread.
     */
    MAIN,

    /**
     * Handler is called in a background thread.
     */
    BACKGROUND,
}
