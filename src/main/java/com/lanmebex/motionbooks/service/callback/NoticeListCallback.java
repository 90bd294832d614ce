package com.lanmebex.motionbooks.service.callback;

import com.lanmebex.webcommon.model.ModelApiError;

import java.util.List;

/**
 * Result of a notice query: the notices wrapped in a ListResult.
 */
public interface NoticeListCallback<T> {

    void success(ListResult<T> result);

    void fail(ModelApiError result);

    class ListResult<T> {
        private List<T> result;

        public List<T> getResult() {
            return result;
        }

        public void setResult(List<T> result) {
            this.result = result;
        }
    }
}
