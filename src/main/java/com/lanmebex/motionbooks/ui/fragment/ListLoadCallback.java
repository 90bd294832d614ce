package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.motionbooks.service.callback.ListCallback;
import com.lanmebex.webcommon.model.ModelApiError;

import java.util.List;

/**
 * Passes one page of a ListCallback on to the list fragment's DataLoadCallback. The list calls
 * carry no page count, so the total is left 0 (unknown): loading goes on while pages come back
 * non-empty.
 */
class ListLoadCallback<T> implements ListCallback<T> {
    private final BaseRecycleFragment.DataLoadCallback callback;

    ListLoadCallback(BaseRecycleFragment.DataLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(List<T> result) {
        callback.onLoadSuccess(result, 0);
        callback.onLoadComplete();
    }

    @Override
    public void fail(ModelApiError result) {
        callback.onLoadError(result != null ? result.getCode() : 0, 0, result != null ? result.getMessage() : null);
        callback.onLoadComplete();
    }
}
