/*
 * Declares the contract between an authentication screen and its presenter. The presenter takes
 * three requests: send a verify code, reset a password, or modify a password. Each outcome comes
 * back to the view as its own callback. Every view callback carries @Subscribe2, and the presenter
 * also inherits the Lifecycle calls.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;

public class AuthContract {

    /**
     * Takes the mobile-based requests, plus modifyPassword, which identifies the account by a pool
     * id and auth value instead of a mobile number.
     */
    interface AuthPresenter extends Lifecycle {

        void sendVerifyCode(String mobile, String checkType);

        void resetPassword(String mobile, String password, String verifyCode);

        void modifyPassword(String poolId, String authValue, String newPassword);
    }

    /**
     * The view receives one callback per result. Those without arguments report only which case
     * happened.
     */
    interface AuthView extends MvpView<AuthPresenter> {

        @Subscribe2
        void onAuthSuccess(ModelAuth auth);

        @Subscribe2
        void onProfileLoaded(ModelAuth auth, ModelProfile profile);

        @Subscribe2
        void onMessage(String msg);

        @Subscribe2
        void onSendCodeSuccess();

        @Subscribe2
        void onSendCodeError();

        @Subscribe2
        void onMobileNotExist();

        @Subscribe2
        void onVerifyCodeNotExist();

        @Subscribe2
        void onResetSuccess();

        @Subscribe2
        void onNetworkError();

        @Subscribe2
        void onOperateError();

        @Subscribe2
        void onRegisterError();
    }

}
