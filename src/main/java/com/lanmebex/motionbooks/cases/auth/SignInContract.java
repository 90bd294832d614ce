package com.lanmebex.motionbooks.cases.auth;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;

/**
 * Contract of the sign-in and sign-up screens, which share one presenter. Each screen implements
 * the callbacks of its own flow; the others do nothing.
 */
public class SignInContract {

    public interface SignInPresenter extends Lifecycle {

        void start();

        void stop();

        /** type: "mobile", "oauth.weixin", "oauth.qq" or "oauth.weibo". */
        void login(String authValue, String authPwd, String type);

        void sendVerifyCode(String mobile, String codeType);

        void register(String mobile, String password, String verifyCode);
    }

    public interface SignInView extends MvpView<SignInPresenter> {

        // sign-in callbacks

        @Subscribe2
        default void onLoginResult(boolean hasData) {}

        @Subscribe2
        default void onLoginError() {}

        @Subscribe2
        default void onLoadingStart() {}

        @Subscribe2
        default void onSignUpSuccess() {}

        @Subscribe2
        default void onSignUpError() {}

        @Subscribe2
        default void onVerifyStart() {}

        @Subscribe2
        default void onVerifyResult(String s) {}

        @Subscribe2
        default void onVerifyError() {}

        // sign-up callbacks

        @Subscribe2
        default void setLoading(boolean loading) {}

        @Subscribe2
        default void onFinished() {}

        @Subscribe2
        default void onVerifyCodeSent() {}

        @Subscribe2
        default void onVerifyCodeSendFailed() {}

        @Subscribe2
        default void onMobileRegistered() {}

        @Subscribe2
        default void onVerifyCodeInvalid() {}

        @Subscribe2
        default void onError(String code) {}

        @Subscribe2
        default void onRegisterSuccess() {}

        // both

        @Subscribe2
        void onNetworkError();

        /** Sign-in screen: false once destroyed. */
        default boolean isViewActive() {
            return true;
        }

        /** Sign-up screen: false once destroyed. */
        default boolean canSubmit() {
            return true;
        }

        @Override
        default boolean isAttached() {
            return isViewActive() && canSubmit();
        }
    }
}
