package com.lanmebex.motionbooks.dataaccess.webservice;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelJsonResult;

import org.apache.http.Header;

import java.lang.reflect.Type;

/**
 * Reads the JSON result envelope of one request: code 1 is success and its data, bound to the
 * callback's result type, goes to onSuccess; any other code, an unreadable body or a failed
 * request goes to onFail with the code and the server's description.
 */
public class CallbackResponseHandler extends TextHttpResponseHandler {

    private final ResponseCallback callback;

    public CallbackResponseHandler(ResponseCallback callback) {
        super("UTF-8");
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        ModelJsonResult jsonResult = AndroidJsonBinder.buildNonNullBinder().fromJson(responseString, ModelJsonResult.class);
        if (jsonResult == null) {
            callback.onFail(newError(-10, ""));
            return;
        }
        if (jsonResult.getCode() != 1) {
            callback.onFail(newError(jsonResult.getCode(), jsonResult.getDesc()));
            return;
        }
        final Type resultType = callback.getResultType();
        Object data = null;
        if (resultType != Void.class) {
            data = jsonResult.getAndroidResult(new TypeReference<Object>() {
                @Override
                public Type getType() {
                    return resultType;
                }
            });
        }
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("CallbackResponseHandler", "status:" + statusCode, throwable);
        callback.onFail(newError(statusCode, throwable == null ? responseString : throwable.getMessage()));
    }

    private static ModelApiError newError(int code, String message) {
        ModelApiError error = new ModelApiError();
        error.setCode(code);
        error.setMessage(message);
        return error;
    }
}
