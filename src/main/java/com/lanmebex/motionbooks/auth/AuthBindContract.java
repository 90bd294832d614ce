/*
 * Declares the view and presenter pair that AuthBindPresenter implements to bind and unbind an
 * account's auth values and to request verify codes for them. Each view method carries the
 * Subscribe2 annotation and reports one outcome. The presenter methods take an auth value with
 * type codes, and the bind and unbind calls also take a pending type code and a verify code.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.model.Label;

public class AuthBindContract {

    interface AuthBindView extends MvpView<Presenter> {

        @com.lanmebex.arch.annotation.Subscribe2
        void showSessionExpired();

        @com.lanmebex.arch.annotation.Subscribe2
        void showValidationError(Label error);

        @com.lanmebex.arch.annotation.Subscribe2
        void showError();

        @com.lanmebex.arch.annotation.Subscribe2
        void showBindError(String type, String message);

        @com.lanmebex.arch.annotation.Subscribe2
        void showAuthLinked(String type, ModelAuth auth);

        @Subscribe2
        void showUnbindSuccess(String type);
        @com.lanmebex.arch.annotation.Subscribe2
        void showUnbindFailure();

        @com.lanmebex.arch.annotation.Subscribe2
        void showBindSuccess();

        @com.lanmebex.arch.annotation.Subscribe2
        void showBindFailure(String type);
    }

    interface Presenter extends Lifecycle {

        void unbindAuth(String authValue, String valueTypeCode, String pendingTypeCode, String verifyCode);

        void bindOrUnbind(String authValue, String codeTypeCode);

        /**
         * Unlike unbindAuth, this also takes the password for the new value.
         */
        void bindAuth(String newAuthValue, String authPwd, String valueTypeCode, String pendingTypeCode, String verifyCode);
    }
}
