package com.lanmebex.motionbooks.service.callback;

import com.lanmebex.webcommon.model.ModelApiError;

import java.util.List;

/**
 * Result of a service call that answers with a list.
 */
public interface ListCallback<T> {

    void success(List<T> result);

    void fail(ModelApiError result);
}
