package com.lanmebex.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The codes ResultCallback.onError gets (set in ApiClient.handleResponse):
 * 0 other server error, -1 failure, -2 token expired and not refreshed, -3, -4 and -5 server refusals,
 * -6 not signed in, -10 network or unreadable answer.
 */
@IntDef({0, -1, -2, -3, -4, -5, -6, -10})
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
