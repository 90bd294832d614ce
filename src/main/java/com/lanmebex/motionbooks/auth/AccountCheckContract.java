/*
 * Declares the view and presenter pair for checking whether an account exists: the presenter takes
 * an auth type and value, and the view receives success, error, account-exists or
 * account-not-exist outcomes.
 */
package com.lanmebex.motionbooks.auth;

import com.lanmebex.arch.Lifecycle;
import com.lanmebex.arch.MvpView;
import com.lanmebex.model.Label;

public class AccountCheckContract {
    interface AccountCheckView extends MvpView<Presenter> {

        @com.lanmebex.arch.annotation.Subscribe2
        void showSuccess();

        @com.lanmebex.arch.annotation.Subscribe2
        void showError(Label authType);

        @com.lanmebex.arch.annotation.Subscribe2
        void showAccountNotExist();

        @com.lanmebex.arch.annotation.Subscribe2
        void showAccountExist();
    }

    interface Presenter extends Lifecycle {
        void checkAccountExist(String authType, String authValue);
    }

}
