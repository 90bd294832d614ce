package com.lanmebex.motionbooks.dataaccess.webservice;

import com.lanmebex.webcommon.model.ModelApiError;

import java.lang.reflect.Type;

/**
 * What MotionBooksRestClient hands each request's answer to. CallbackResponseHandler reads the
 * result envelope and calls onSuccess with its data, bound to getResultType(), or onFail.
 */
public interface ResponseCallback {

    Type getResultType();

    void onSuccess(Object result);

    void onFail(ModelApiError error);
}
