/*
 * Declares the view and presenter pair for finishing an account: submitting profile details,
 * signing up with a profile, and confirming an account value by verify code. Each view method
 * carries the Subscribe2 annotation and reports one outcome, such as session expiry, an error
 * message, success, a sent code or a failed confirmation.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;

public class ImproveContract {

    interface ImproveView extends MvpView<Presenter> {

        @com.lanmebex.arch.annotation.Subscribe2
        void showSessionExpired();

        @com.lanmebex.arch.annotation.Subscribe2
        void showError(String message);

        @com.lanmebex.arch.annotation.Subscribe2
        void showSuccess();

        @com.lanmebex.arch.annotation.Subscribe2
        void showAccountConfirmed();

        @com.lanmebex.arch.annotation.Subscribe2
        void showVerifyCodeSent();

        @com.lanmebex.arch.annotation.Subscribe2
        void showAccountConfirmFailed();
    }

    /**
     * Every method but verifyAuthValue takes the ModelAuth being completed; verifyAuthValue works
     * from the raw value and a code type code alone.
     */
    interface Presenter extends Lifecycle {
        /**
         * complete improve auth
         */
        void improveAuth(@NonNull ModelAuth auth, String nickname, String profileDesc, String headIconUri);

        /**
         * sign up with profile
         */
        void signUpWithProfile(@NonNull ModelAuth auth, @NonNull ModelProfile profile, @NonNull String authValue, @NonNull String authPwd, @NonNull String valueTypeCode, @NonNull String verifyCodeTypeCode, @NonNull String verifyCode);

        /**
         * confirm current account
         */
        void verifyAuthValue(@NonNull String authValue, @NonNull String codeTypeCode);
    }
}
