package com.lanmebex.motionbooks.cases.auth;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.arch.annotation.Subscribe2;
import com.lanmebex.motionbooks.model.ErrorInfo;

/**
 * Contract of the bind-mobile screen: binding a mobile number to the signed-in account, or
 * unbinding the one it has, each confirmed by a verify code.
 */
public class BindMobileContract {

    public interface BindMobilePresenter extends Lifecycle {

        void start();

        void stop();

        /** codeType: "auth.bind.mobile" or "auth.unbind.mobile". */
        void requestVerifyCode(String mobile, String codeType);

        void bindMobile(String mobile, String password, String valueTypeCode, String pendingTypeCode, String verifyCode);

        void unbindMobile(String mobile, String valueTypeCode, String pendingTypeCode, String verifyCode);
    }

    public interface BindMobileView extends MvpView<BindMobilePresenter> {

        @Subscribe2
        void onCodeSent();

        @Subscribe2
        void onCodeSendError();

        /** The mobile to bind already belongs to an account. */
        @Subscribe2
        void onMobileExists();

        @Subscribe2
        void onBindSuccess(String type, ModelAuth auth);

        @Subscribe2
        void onBindError(String type, String msg);

        @Subscribe2
        void onUnbindSuccess(String type);

        @Subscribe2
        void onUnbindError(String type);

        /** The session is no longer valid. */
        @Subscribe2
        void onServerError(ErrorInfo errorInfo);

        @Subscribe2
        void onNetworkError();

        /** False once destroyed. */
        boolean isViewActive();

        @Override
        default boolean isAttached() {
            return isViewActive();
        }
    }
}
