/*
 * Implements the account-check presenter contract for a password change. The entry point takes two
 * strings, runs one PasswordModifyTask through the TaskRunner and translates the outcome into the
 * view's success, account and error callbacks. A submitting flag drops calls made while the task
 * is in flight.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.auth.usecase.PasswordModifyTask;

/**
 * Presenter for changing the password. It sends the original and new password through
 * PasswordModifyTask and maps the outcome onto AccountCheckView.
 */
public class ModifyPasswordPresenter implements AccountCheckContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final PasswordModifyTask modifyPasswordUseCase;
    private final AccountCheckContract.AccountCheckView view;

    /**
     * True from the moment the task is queued until either callback runs. checkAccountExist
     * ignores calls while it is set.
     */
    private boolean submitting;

    public ModifyPasswordPresenter(@NonNull TaskRunner useCaseHandler, @NonNull PasswordModifyTask modifyPasswordUseCase,
                                   @NonNull AccountCheckContract.AccountCheckView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.modifyPasswordUseCase = Preconditions.checkNotNull(modifyPasswordUseCase, "modifyPassword can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");

        // The presenter hands itself to the view once all fields are assigned.
        this.view.setPresenter(this);
    }

    /**
     * Both lifecycle hooks are empty, so a task that is still running is not cancelled when the
     * screen stops.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    /**
     * The first argument is sent as the original password and the second as the new one.
     */
    @Override
    public void checkAccountExist(String originalPassword, String newPassword) {
        if (!submitting) {
            submitting = true;

            // Params take the two strings in the same order they arrive, original first.
            PasswordModifyTask.Params params = new PasswordModifyTask.Params(originalPassword, newPassword);

            useCaseHandler.execute(modifyPasswordUseCase, params, new UseCase.Callback<PasswordModifyTask.Success>() {
                @Override
                public void onSuccess(PasswordModifyTask.Success response) {
                    submitting = false;
                    view.showSuccess();
                }

                @Override
                public void onError(int code, String message) {
                    submitting = false;
                    // Code -10 is shown through showAccountExist. Code -2 goes to showError with
                    // the server message wrapped in a Label. Every other code goes to
                    // showAccountNotExist.
                    if (code == -10) {
                        view.showAccountExist();
                    } else if (code == -2) {
                        view.showError(new Label(message));
                    } else {
                        view.showAccountNotExist();
                    }
                }
            });
        }
    }
}
