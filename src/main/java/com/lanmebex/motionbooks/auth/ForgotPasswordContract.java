/*
 * Pairs the forgot-password screen's outcome callbacks with its presenter's two requests. One
 * request checks an auth value and then sends a code. The other checks a code and then resets the
 * password, and each outcome is reported through one of the view methods.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;

public class ForgotPasswordContract {

    interface ForgotPasswordView extends MvpView<Presenter> {

        @Subscribe2
        void onVerifyCodeSent();

        @Subscribe2
        void onError();

        @Subscribe2
        void onAuthValueNotFound();

        @Subscribe2
        void onVerifyCodeInvalid();

        @Subscribe2
        void onVerifyRequestFailed();

        @Subscribe2
        void onPasswordReset();

        @Subscribe2
        void onConnectionError();
    }

    interface Presenter extends Lifecycle {

        void checkAndSendVerifyCode(String authValue, String codeTypeCode);

        void verifyAndResetPassword(String authValue, String newPassword, String verifyCode);

    }
}
