/*
 * Runs UseCase work on a TaskExecutor and sends the results back through that same executor.
 * execute stores the request and a wrapping callback on the use case, then queues its run. When
 * the use case reports, the wrapper passes the result to notifySuccess or notifyError, so the
 * executor decides where callbacks run.
 */
package com.lanmebex.arch.scheduling;

public class TaskRunner {

    private static volatile TaskRunner instance;
    private final TaskExecutor executor;

    public TaskRunner(TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * Lazily builds one shared runner; the volatile field and the second null check under the lock
     * keep concurrent first calls from building two.
     */
    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner(new ThreadPoolTaskExecutor());
                }
            }
        }
        return instance;
    }

    public <T extends UseCase.Request, R extends UseCase.Response> void execute(final UseCase<T, R> useCase,
            T request, UseCase.Callback<R> callback) {
        // The request and callback live on the use case, so executing the same instance again
        // before its task runs replaces both.
        useCase.setRequest(request);
        useCase.setCallback(new CallbackWrapper(callback, this));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                useCase.execute();
            }
        });
    }

    public <V extends UseCase.Response> void notifySuccess(V response, UseCase.Callback<V> callback) {
        executor.notifySuccess(response, callback);
    }

    public <V extends UseCase.Response> void notifyError(int errCode, String errMsg, UseCase.Callback<V> callback) {
        executor.notifyError(callback, errCode, errMsg);
    }

    private static final class CallbackWrapper<V extends UseCase.Response> implements UseCase.Callback<V> {

        private final UseCase.Callback<V> callback;
        private final TaskRunner runner;

        public CallbackWrapper(UseCase.Callback<V> callback, TaskRunner runner) {
            this.callback = callback;
            this.runner = runner;
        }

        @Override
        public void onSuccess(V response) {
            runner.notifySuccess(response, callback);
        }

        @Override
        public void onError(int errCode, String errMsg) {
            runner.notifyError(errCode, errMsg, callback);
        }
    }
}
