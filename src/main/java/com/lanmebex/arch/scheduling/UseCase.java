/*
 * Holds one request and one callback for a unit of work; TaskRunner sets both, and execute,
 * callable only from this package, passes the stored request to onExecute.
 */
package com.lanmebex.arch.scheduling;

public abstract class UseCase<Q extends UseCase.Request, P extends UseCase.Response> {

    private Q request;
    private Callback<P> callback;

    public void setRequest(Q request) {
        this.request = request;
    }

    public Q getRequest() {
        return request;
    }

    public Callback<P> getCallback() {
        return callback;
    }

    public void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    /**
     * Reads the request when it runs, not when it was queued.
     */
    void execute() {
        onExecute(request);
    }

    protected abstract void onExecute(Q request);

    public interface Request {}

    public interface Response {}

    public interface Callback<R> {

        void onSuccess(R response);

        void onError(int errCode, String errMsg);
    }
}
