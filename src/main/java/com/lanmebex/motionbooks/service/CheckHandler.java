/*
 * Sends nickname, mobile-number and verification-code checks to MotionBooksRestClient and reports
 * each answer to the caller's listener. Each check builds a request model, passes it with a
 * callback object, and returns at once. The callback later turns the server's Boolean into a plain
 * boolean, treating null as false, or passes the error message to onCheckFailed.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.listener.UniqueCheckListener;
import com.lanmebex.motionbooks.service.listener.VerifyCodeCheckListener;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.check.ModelAuthValueUniqueCheckRequest;
import com.lanmebex.webcommon.model.check.ModelNicknameUniqueCheckRequest;
import com.lanmebex.webcommon.model.check.ModelVerifyCodeExistCheckRequest;

/**
 * 检查处理类 class.
 */
public enum CheckHandler {
    Instance;

    /**
     * String constants for the codeTypeCode argument of checkVerifyCodeExist, one for each mobile
     * flow named.
     */
    public static final String CODE_TYPE_CODE_AUTH_CONFIRM_MOBILE = "auth.confirm.mobile";
    public static final String CODE_TYPE_CODE_AUTH_BIND_MOBILE = "auth.bind.mobile";
    public static final String CODE_TYPE_CODE_PASSWORD_RECOVER_MOBILE = "password.recover.mobile";

    public void checkNicknameUnique(String nickname, UniqueCheckListener listener) {
        ModelNicknameUniqueCheckRequest param = new ModelNicknameUniqueCheckRequest();
        param.setNickname(nickname);
        MotionBooksRestClient.Instance.checkNicknameUnique(param, new NicknameUniqueCallback(this, listener));
    }

    public void checkVerifyCodeExist(String mobile, String codeTypeCode, String verifyCode, VerifyCodeCheckListener listener) {
        ModelVerifyCodeExistCheckRequest param = new ModelVerifyCodeExistCheckRequest();
        // The mobile number goes in the authValue field, the same field the mobile uniqueness
        // check fills.
        param.setAuthValue(mobile);
        param.setCodeTypeCode(codeTypeCode);
        param.setVerifyCode(verifyCode);
        MotionBooksRestClient.Instance.checkVerifyCodeExist(param, new VerifyCodeExistCallback(this, listener));
    }

    public void checkMobileUnique(String mobile, UniqueCheckListener listener) {
        ModelAuthValueUniqueCheckRequest param = new ModelAuthValueUniqueCheckRequest();
        param.setAuthValue(mobile);
        // The value type code mobile tells the server which kind of auth value authValue holds.
        param.setValueTypeCode("mobile");

        MotionBooksRestClient.Instance.checkAuthValueUnique(param, new MobileUniqueCallback(this, listener));
    }

    /** The server answers true when the nickname is still free. */
    private static class NicknameUniqueCallback extends Callback<Boolean> {
        private final CheckHandler handler;
        private final UniqueCheckListener listener;

        NicknameUniqueCallback(CheckHandler handler, UniqueCheckListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void success(Boolean result) {
            // A null Boolean from the server reports false instead of failing on unboxing.
            listener.onUniqueChecked(result != null && result);
        }

        @Override
        public void fail(ModelApiError result) {
            // Only the error's message text reaches the listener.
            listener.onCheckFailed(result.getMessage());
        }
    }

    /** The server answers true when no account uses the mobile number yet. */
    private static class MobileUniqueCallback extends Callback<Boolean> {
        private final CheckHandler handler;
        private final UniqueCheckListener listener;

        MobileUniqueCallback(CheckHandler handler, UniqueCheckListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void success(Boolean result) {
            // Same null-to-false mapping as the nickname check, so a missing answer reads as not
            // unique.
            listener.onUniqueChecked(result != null && result);
        }

        @Override
        public void fail(ModelApiError result) {
            listener.onCheckFailed(result.getMessage());
        }
    }

    /** The server answers true when the code was sent to that number for that flow. */
    private static class VerifyCodeExistCallback extends Callback<Boolean> {
        private final CheckHandler handler;
        private final VerifyCodeCheckListener listener;

        VerifyCodeExistCallback(CheckHandler handler, VerifyCodeCheckListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public void success(Boolean result) {
            // true reaches the listener only when the server explicitly answers true.
            listener.onVerifyCodeChecked(result != null && result);
        }

        @Override
        public void fail(ModelApiError result) {
            // Failures of the code check use the same onCheckFailed path as the uniqueness checks.
            listener.onCheckFailed(result.getMessage());
        }
    }
}
