/*
 * Drives a two-step password recovery flow for a mobile auth value. checkAndSendVerifyCode asks
 * CheckAuthValueExistUseCase whether the value exists, and runs VerifyCodeSendTask only if it
 * does. verifyAndResetPassword asks CheckVerifyCodeExistUseCase whether the code exists, and runs
 * PasswordResetTask only if it does. Every use case goes through the shared TaskRunner, and each
 * request ends in exactly one view callback. The submitting flag is the only mutable state and
 * drops repeat calls while a check is in flight.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckAuthValueExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckVerifyCodeExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.PasswordResetTask;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {

    private final TaskRunner useCaseHandler;
    private final PasswordResetTask resetPasswordUseCase;
    private final VerifyCodeSendTask sendVerifyCodeUseCase;
    private final CheckAuthValueExistUseCase checkAuthValueExistUseCase;
    private final CheckVerifyCodeExistUseCase checkVerifyCodeExistUseCase;
    private final ForgotPasswordContract.ForgotPasswordView view;

    /**
     * Set when a public request starts and cleared in every callback. While it is set, both public
     * methods return without doing anything, so the call is dropped rather than queued.
     */
    private boolean submitting;

    public ForgotPasswordPresenter(@NonNull TaskRunner useCaseHandler, @NonNull PasswordResetTask resetPasswordUseCase,
                                   @NonNull VerifyCodeSendTask sendVerifyCodeUseCase,
                                   @NonNull CheckAuthValueExistUseCase checkAuthValueExistUseCase,
                                   @NonNull CheckVerifyCodeExistUseCase checkVerifyCodeExistUseCase,
                                   @NonNull ForgotPasswordContract.ForgotPasswordView view) {
        // Each dependency goes through Preconditions, so a null argument throws
        // NullPointerException with the given message before the view is touched.
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.resetPasswordUseCase = Preconditions.checkNotNull(resetPasswordUseCase, "resetPassword can not be null");
        this.sendVerifyCodeUseCase = Preconditions.checkNotNull(sendVerifyCodeUseCase, "sendVerifyCode can not be null");
        this.checkAuthValueExistUseCase = Preconditions.checkNotNull(checkAuthValueExistUseCase, "checkAuthValueExist can not be null");
        this.checkVerifyCodeExistUseCase = Preconditions.checkNotNull(checkVerifyCodeExistUseCase, "checkVerifyCodeExist can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");

        // The presenter registers itself with the view only after every field is assigned.
        this.view.setPresenter(this);
    }

    /**
     * Both lifecycle hooks are empty, so nothing here is started or cancelled with the screen.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void checkAndSendVerifyCode(String authValue, String codeTypeCode) {
        // Guards against a second tap while the existence check is running.
        if (!submitting) {
            submitting = true;

            // 首先检查手机号码是否存在！
            CheckAuthValueExistUseCase.CheckAuthValueExistParams params = new CheckAuthValueExistUseCase.CheckAuthValueExistParams("mobile", authValue);

            // The existence check always uses the value type "mobile". codeTypeCode is not used
            // here and is only passed on to the send step.
            useCaseHandler.execute(checkAuthValueExistUseCase, params, new UseCase.Callback<CheckAuthValueExistUseCase.CheckAuthValueExistResponse>() {
                @Override
                public void onSuccess(CheckAuthValueExistUseCase.CheckAuthValueExistResponse response) {
                    // The flag is cleared before the send step starts, so it guards only the
                    // existence check.
                    submitting = false;
                    // A false exists flag ends the flow with onAuthValueNotFound and no code is
                    // sent. CheckAuthValueExistUseCase also yields false when the server returns
                    // no value.
                    if (!response.getExists()) {
                        view.onAuthValueNotFound();
                    } else {
                        //手机号码存在，发送验证码
                        sendVerifyCode(authValue, codeTypeCode);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    submitting = false;
                    // Error code -10 goes to onConnectionError, and any other code goes to
                    // onError. The server message is not passed to the view.
                    if (code == -10) {
                        view.onConnectionError();
                    } else {
                        view.onError();
                    }
                }
            });
        }
    }

    @Override
    public void verifyAndResetPassword(String authValue, String newPassword, String verifyCode) {
        // Same guard as checkAndSendVerifyCode, and it uses the same flag, so only one check from
        // either request runs at a time.
        if (!submitting) {
            submitting = true;

            // 检查验证码是否存在
            CheckVerifyCodeExistUseCase.CheckVerifyCodeExistParams params = new CheckVerifyCodeExistUseCase.CheckVerifyCodeExistParams("password.recover.mobile", authValue, verifyCode);

            // The code check always uses the code type "password.recover.mobile", together with
            // the user's value and the typed code.
            useCaseHandler.execute(checkVerifyCodeExistUseCase, params, new UseCase.Callback<CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse>() {
                @Override
                public void onSuccess(CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse response) {
                    submitting = false;
                    // Only a confirmed code leads on to resetPassword. A false or missing server
                    // answer gives onVerifyCodeInvalid.
                    if (response.getExists()) {
                        resetPassword(authValue, newPassword, verifyCode);
                    } else {
                        view.onVerifyCodeInvalid();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    submitting = false;
                    // In this flow, a failure that is not a connection error maps to
                    // onVerifyRequestFailed rather than onError.
                    if (code == -10) {
                        view.onConnectionError();
                    } else {
                        view.onVerifyRequestFailed();
                    }
                }
            });
        }
    }

    /**
     * Second step of checkAndSendVerifyCode, reached only after the auth value was found. It sends
     * the code using the caller's codeTypeCode.
     */
    private void sendVerifyCode(String authValue, String codeTypeCode) {
        VerifyCodeSendTask.Params params = new VerifyCodeSendTask.Params(authValue, codeTypeCode);

        useCaseHandler.execute(sendVerifyCodeUseCase, params, new UseCase.Callback<VerifyCodeSendTask.Success>() {
            @Override
            public void onSuccess(VerifyCodeSendTask.Success response) {
                // Each callback clears the flag, so the flag is false after any outcome.
                submitting = false;
                view.onVerifyCodeSent();
            }

            @Override
            public void onError(int code, String message) {
                submitting = false;
                if (code == -10) {
                    view.onConnectionError();
                } else {
                    view.onError();
                }
            }
        });
    }

    /**
     * Second step of verifyAndResetPassword, reached only after the code was confirmed. It sends
     * the same code with the new password and the fixed value type "mobile".
     */
    private void resetPassword(String authValue, String newPassword, String verifyCode) {
        PasswordResetTask.Params params = new PasswordResetTask.Params("mobile", authValue, newPassword, verifyCode);

        useCaseHandler.execute(resetPasswordUseCase, params, new UseCase.Callback<PasswordResetTask.Success>() {
            @Override
            public void onSuccess(PasswordResetTask.Success response) {
                submitting = false;
                view.onPasswordReset();
            }

            @Override
            public void onError(int code, String message) {
                submitting = false;
                // Code -10 maps to onConnectionError. Any other failure maps to
                // onVerifyRequestFailed, the same view call as a failed code check.
                if (code == -10) {
                    view.onConnectionError();
                } else {
                    view.onVerifyRequestFailed();
                }
            }
        });
    }
}
