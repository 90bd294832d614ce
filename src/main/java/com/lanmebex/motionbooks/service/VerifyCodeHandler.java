/*
 * Asks the server to send a verification code to a mobile number for sign-up, password recovery or
 * phone binding. The three public methods differ only in the code type string they pass to
 * sendVerifyCode, which builds the request and reports through VerifyCodeCallback.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.verifycode.request.ModelVerifyCodeSendRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.VerifyCodeCallback;
import com.lanmebex.webcommon.model.ModelApiError;

public enum VerifyCodeHandler {
    Instance;

    public void sendSignUpVerifyCodeToMobile(String mobile, VerifyCodeCallback callback) {
        sendVerifyCode(mobile, "auth.confirm.mobile", callback);
    }

    public void sendRecoverPwdVerifyCodeToMobile(String mobile, VerifyCodeCallback callback) {
        sendVerifyCode(mobile, "password.recover.mobile", callback);
    }

    public void sendBindVerifyCodeToMobile(String mobile, VerifyCodeCallback callback) {
        sendVerifyCode(mobile, "auth.bind.mobile", callback);
    }

    private void sendVerifyCode(String mobile, String type, final VerifyCodeCallback callback) {
        // The mobile number is sent as the auth value, and the type string tells the server which
        // kind of code to send.
        ModelVerifyCodeSendRequest param = new ModelVerifyCodeSendRequest();
        param.setAuthValue(mobile);
        param.setCodeTypeCode(type);
        MotionBooksRestClient.Instance.sendVerifyCode(param, new Callback<Void>() {
            @Override
            public void success(Void result) {
                // The server returns no body, so the success result is built here as true with an
                // empty message; failures forward the ModelApiError unchanged.
                VerifyCodeCallback.Result sendResult = new VerifyCodeCallback.Result();
                sendResult.setSuccess(true, "");
                callback.success(sendResult);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }
}
