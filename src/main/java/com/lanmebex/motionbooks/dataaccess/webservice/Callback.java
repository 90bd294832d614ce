package com.lanmebex.motionbooks.dataaccess.webservice;

import com.lanmebex.webcommon.model.ModelApiError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A typed ResponseCallback: the result data is bound to T, read from the subclass's type argument
 * (so a subclass must name T, e.g. new Callback&lt;List&lt;ModelTopic&gt;&gt;() {...}).
 */
public abstract class Callback<T> implements ResponseCallback {

    public abstract void success(T result);

    public abstract void fail(ModelApiError result);

    @Override
    public Type getResultType() {
        Type superType = getClass().getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            superType = ((Class<?>) superType).getGenericSuperclass();
        }
        return ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        success((T) result);
    }

    @Override
    public void onFail(ModelApiError error) {
        fail(error);
    }
}
