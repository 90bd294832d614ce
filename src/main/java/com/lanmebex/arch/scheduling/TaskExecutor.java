/*
 * Runs tasks and delivers a use case's success or error to its callback.
 */
package com.lanmebex.arch.scheduling;

public interface TaskExecutor {

    void execute(Runnable runnable);

    <V extends UseCase.Response> void notifySuccess(V response, UseCase.Callback<V> callback);

    <V extends UseCase.Response> void notifyError(UseCase.Callback<V> callback, int errCode, String errMsg);
}
