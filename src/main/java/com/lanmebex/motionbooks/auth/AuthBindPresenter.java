/*
 * Binds and unbinds an account's auth values and requests the verify codes for them. Each view
 * request becomes a use case run on the shared TaskRunner, and its callback is mapped to a view
 * method. The inProgress flag is shared by all three public entry points: each returns at once
 * while the flag is raised and raises it before starting work, and every callback lowers it. Every
 * -10 error goes to showSessionExpired, and bindAuth and unbindAuth send -2 to showValidationError
 * with the message wrapped in a Label. bindOrUnbind may chain an existence check into a
 * verify-code request through requestVerifyCode.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.motionbooks.auth.usecase.BindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckAuthValueExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.UnbindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;

public class AuthBindPresenter implements AuthBindContract.Presenter {

    private final AuthBindContract.AuthBindView view;
    private final TaskRunner useCaseHandler;
    private final BindAuthUseCase authBind;
    private final UnbindAuthUseCase authUnBind;
    private final VerifyCodeSendTask sendVerifyCode;
    private final CheckAuthValueExistUseCase checkAuthValueExist;

    //process flag
    private boolean inProgress;

    public AuthBindPresenter(@NonNull TaskRunner useCaseHandler,
                             @NonNull BindAuthUseCase authBind,
                             @NonNull UnbindAuthUseCase authUnBind,
                             @NonNull VerifyCodeSendTask sendVerifyCode,
                             @NonNull CheckAuthValueExistUseCase checkAuthValueExist,
                             @NonNull AuthBindContract.AuthBindView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.authBind = Preconditions.checkNotNull(authBind, "authBind can not be null");
        this.authUnBind = Preconditions.checkNotNull(authUnBind, "authUnBind can not be null");
        this.sendVerifyCode = Preconditions.checkNotNull(sendVerifyCode, "sendVerifyCode can not be null");
        this.checkAuthValueExist = Preconditions.checkNotNull(checkAuthValueExist, "checkAuthValueExist can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Runs only after every dependency has passed its null check, so a failed check throws
        // before the view ever holds this presenter.
        this.view.setPresenter(this);
    }

    /**
     * Nothing is cancelled or reset on start or stop, so inProgress keeps its value across
     * lifecycle changes.
     */
    @Override
    public void onStart() { }

    @Override
    public void onStop() {

    }

    @Override
    public void unbindAuth(String authValue, final String valueTypeCode, String pendingTypeCode, String verifyCode) {
        // A call made while another request is pending is dropped, not queued, and the caller gets
        // no view callback for it.
        if (inProgress) {
            return;
        }

        inProgress = true;

        // The pending type code and verify code go in through setters and are passed on as given;
        // this method does no checks on them.
        UnbindAuthUseCase.UnbindAuthParams params = new UnbindAuthUseCase.UnbindAuthParams(authValue, valueTypeCode);

        params.setPendingTypeCode(pendingTypeCode);
        params.setVerifyCode(verifyCode);

        this.useCaseHandler.execute(
                authUnBind,
                params,
                new UseCase.Callback<UnbindAuthUseCase.UnbindAuthResponse>() {
                    @Override
                    public void onSuccess(UnbindAuthUseCase.UnbindAuthResponse response) {
                        // The flag is cleared before the view is told, so a view handler can start
                        // the next request right away.
                        inProgress = false;
                        view.showUnbindSuccess(valueTypeCode);
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        // -10 is tested first, then -2; every other code falls to the last branch.
                        if (code == -10) {
                            view.showSessionExpired();
                        } else if (code == -2) {
                            view.showValidationError(new Label(message));
                        } else {
                            view.showBindFailure(valueTypeCode);
                        }
                    }
                });
    }

    @Override
    public void bindOrUnbind(final String authValue, final String codeTypeCode) {
        if (inProgress) {
            return;
        }

        inProgress = true;

        // Only two type codes start work: "auth.bind.mobile" checks the value first, and
        // "auth.unbind.mobile" requests a code at once. Any other code just lowers the flag again
        // and returns with no view call.
        if ("auth.bind.mobile".equals(codeTypeCode)) { //send verify code for bind

            // The existence check always uses the "mobile" auth type, whatever the type code says.
            CheckAuthValueExistUseCase.CheckAuthValueExistParams params = new CheckAuthValueExistUseCase.CheckAuthValueExistParams("mobile", authValue);

            this.useCaseHandler.execute(
                    checkAuthValueExist,
                    params,
                    new UseCase.Callback<CheckAuthValueExistUseCase.CheckAuthValueExistResponse>() {
                        @Override
                        public void onSuccess(CheckAuthValueExistUseCase.CheckAuthValueExistResponse response) {
                            inProgress = false;
                            // An existing value ends here with showBindSuccess; only a value not
                            // yet known goes on to request a verify code.
                            if (response.getExists()) {
                                view.showBindSuccess();
                            } else {
                                requestVerifyCode(authValue, codeTypeCode);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            inProgress = false;
                            if (code == -10) {
                                view.showSessionExpired();
                            } else {
                                view.showError();
                            }
                        }
                    });
        } else if ("auth.unbind.mobile".equals(codeTypeCode)) { //send verify code for unbind
            // The flag set above stays raised until a callback in requestVerifyCode lowers it.
            requestVerifyCode(authValue, codeTypeCode);
        } else {
            inProgress = false;
        }
    }

    /**
     * Never raises inProgress itself; both of its callbacks lower it, and failures other than -10
     * map to showError with no detail.
     */
    private void requestVerifyCode(String authValue, String codeTypeCode) {
        VerifyCodeSendTask.Params sendCodeParams = new VerifyCodeSendTask.Params(authValue, codeTypeCode);

        this.useCaseHandler.execute(
                sendVerifyCode,
                sendCodeParams,
                new UseCase.Callback<VerifyCodeSendTask.Success>() {
                    @Override
                    public void onSuccess(VerifyCodeSendTask.Success response) {
                        inProgress = false;
                        view.showUnbindFailure();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.showSessionExpired();
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    @Override
    public void bindAuth(final String newAuthValue, final String authPwd, final String valueTypeCode, String pendingTypeCode, String verifyCode) {
        if (inProgress) {
            return;
        }

        inProgress = true;

        // Unlike the unbind params, these carry the password alongside the new value and its type
        // code.
        BindAuthUseCase.BindAuthParams params = new BindAuthUseCase.BindAuthParams(newAuthValue, authPwd, valueTypeCode);

        params.setPendingTypeCode(pendingTypeCode);
        params.setVerifyCode(verifyCode);

        this.useCaseHandler.execute(
                authBind,
                params,
                new UseCase.Callback<BindAuthUseCase.BindAuthResponse>() {
                    @Override
                    public void onSuccess(BindAuthUseCase.BindAuthResponse response) {
                        inProgress = false;
                        // The type code handed to the view is the caller's valueTypeCode, captured
                        // by the callback, while the auth object comes from the response.
                        view.showAuthLinked(valueTypeCode, response.getAuth());
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.showSessionExpired();
                        } else if (code == -2) {
                            view.showValidationError(new Label(message));
                        } else {
                            // Other failures pass the raw message and the type code to the view.
                            view.showBindError(valueTypeCode, message);
                        }
                    }
                });
    }
}
