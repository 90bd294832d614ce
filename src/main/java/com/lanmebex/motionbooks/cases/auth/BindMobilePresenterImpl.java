/*
 * Drives the bind-mobile screen by running auth use cases on the TaskRunner and turning each
 * callback into one view call. The inProgress flag is set at the start of every public request and
 * cleared in every callback that ends the flow, so a chain of steps counts as one request until
 * its last step reports. A bind code takes two steps, an existence check and then the send, under
 * the same flag; binding, unbinding and unbind codes take one. Shared error codes go through
 * onCommonError before a request's own error callback.
 */
package com.lanmebex.motionbooks.cases.auth;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.auth.usecase.BindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckAuthValueExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.UnbindAuthUseCase;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;
import com.lanmebex.motionbooks.model.ErrorInfo;

/**
 * Presenter of the bind-mobile screen, on the program's auth use cases. One request at a time;
 * extra calls are dropped. Error code -10 is a network failure, -2 an expired session.
 */
public class BindMobilePresenterImpl implements BindMobileContract.BindMobilePresenter {

    private final TaskRunner taskRunner;
    private final BindAuthUseCase bindAuth;
    private final UnbindAuthUseCase unbindAuth;
    private final VerifyCodeSendTask sendVerifyCode;
    private final CheckAuthValueExistUseCase checkAuthValueExist;
    private final BindMobileContract.BindMobileView view;

    /**
     * Neither stop nor start resets this, so a request still running keeps blocking new ones until
     * its callback arrives.
     */
    private boolean inProgress;

    public BindMobilePresenterImpl(@NonNull TaskRunner taskRunner,
                                   @NonNull BindAuthUseCase bindAuth,
                                   @NonNull UnbindAuthUseCase unbindAuth,
                                   @NonNull VerifyCodeSendTask sendVerifyCode,
                                   @NonNull CheckAuthValueExistUseCase checkAuthValueExist,
                                   @NonNull BindMobileContract.BindMobileView view) {
        this.taskRunner = Preconditions.checkNotNull(taskRunner, "taskRunner can not be null");
        this.bindAuth = Preconditions.checkNotNull(bindAuth, "bindAuth can not be null");
        this.unbindAuth = Preconditions.checkNotNull(unbindAuth, "unbindAuth can not be null");
        this.sendVerifyCode = Preconditions.checkNotNull(sendVerifyCode, "sendVerifyCode can not be null");
        this.checkAuthValueExist = Preconditions.checkNotNull(checkAuthValueExist, "checkAuthValueExist can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Runs after all null checks, so a null argument throws before the view is handed this
        // presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        onStart();
    }

    @Override
    public void stop() {
        onStop();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * A mobile to bind that already belongs to an account gets no code; the mobile to unbind is
     * the account's own, so its code is sent at once.
     */
    @Override
    public void requestVerifyCode(final String mobile, final String codeType) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Any other code type, such as the unbind one, skips the existence check and sends the
        // code at once.
        if (!"auth.bind.mobile".equals(codeType)) {
            sendCode(mobile, codeType);
            return;
        }
        // Asks whether a mobile auth value equal to this number exists; the flag stays set until
        // the check fails, finds the number, or the send reports.
        taskRunner.execute(checkAuthValueExist,
                new CheckAuthValueExistUseCase.CheckAuthValueExistParams("mobile", mobile),
                new UseCase.Callback<CheckAuthValueExistUseCase.CheckAuthValueExistResponse>() {
                    @Override
                    public void onSuccess(CheckAuthValueExistUseCase.CheckAuthValueExistResponse response) {
                        if (response.getExists()) {
                            inProgress = false;
                            view.onMobileExists();
                        } else {
                            // inProgress is left true here; sendCode's callbacks clear it.
                            sendCode(mobile, codeType);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        // Code -10 or -2 is reported by onCommonError alone; any other code falls
                        // through to onCodeSendError.
                        if (!onCommonError(code, message)) {
                            view.onCodeSendError();
                        }
                    }
                });
    }

    @Override
    public void bindMobile(String mobile, String password, final String valueTypeCode, String pendingTypeCode, String verifyCode) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Mobile, password and value type go into the constructor, pending type and verify code
        // into setters; both view callbacks echo valueTypeCode back.
        BindAuthUseCase.BindAuthParams params = new BindAuthUseCase.BindAuthParams(mobile, password, valueTypeCode);
        params.setPendingTypeCode(pendingTypeCode);
        params.setVerifyCode(verifyCode);
        taskRunner.execute(bindAuth, params, new UseCase.Callback<BindAuthUseCase.BindAuthResponse>() {
            @Override
            public void onSuccess(BindAuthUseCase.BindAuthResponse response) {
                inProgress = false;
                // response.getAuth() is passed on as is, with no null check here.
                view.onBindSuccess(valueTypeCode, response.getAuth());
            }

            @Override
            public void onError(int code, String message) {
                inProgress = false;
                if (!onCommonError(code, message)) {
                    view.onBindError(valueTypeCode, message);
                }
            }
        });
    }

    @Override
    public void unbindMobile(String mobile, final String valueTypeCode, String pendingTypeCode, String verifyCode) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Unbinding sends no password; pending type and verify code are set the same way as for
        // binding.
        UnbindAuthUseCase.UnbindAuthParams params = new UnbindAuthUseCase.UnbindAuthParams(mobile, valueTypeCode);
        params.setPendingTypeCode(pendingTypeCode);
        params.setVerifyCode(verifyCode);
        taskRunner.execute(unbindAuth, params, new UseCase.Callback<UnbindAuthUseCase.UnbindAuthResponse>() {
            @Override
            public void onSuccess(UnbindAuthUseCase.UnbindAuthResponse response) {
                inProgress = false;
                view.onUnbindSuccess(valueTypeCode);
            }

            @Override
            public void onError(int code, String message) {
                inProgress = false;
                if (!onCommonError(code, message)) {
                    view.onUnbindError(valueTypeCode);
                }
            }
        });
    }

    /**
     * Sets no flag itself: it runs only from requestVerifyCode, which has already set inProgress,
     * and both of its outcomes clear it.
     */
    private void sendCode(String mobile, String codeType) {
        taskRunner.execute(sendVerifyCode, new VerifyCodeSendTask.Params(mobile, codeType),
                new UseCase.Callback<VerifyCodeSendTask.Success>() {
                    @Override
                    public void onSuccess(VerifyCodeSendTask.Success response) {
                        inProgress = false;
                        view.onCodeSent();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (!onCommonError(code, message)) {
                            view.onCodeSendError();
                        }
                    }
                });
    }

    /** Network failure and expired session, reported alike for every request. */
    private boolean onCommonError(int code, String message) {
        // Returns true when the code was reported here, so the caller skips its own error
        // callback: -10 calls onNetworkError, -2 wraps code and message in an ErrorInfo for
        // onServerError, and e.g. code 3 returns false.
        if (code == -10) {
            view.onNetworkError();
            return true;
        } else if (code == -2) {
            view.onServerError(new ErrorInfo(code, message));
            return true;
        }
        return false;
    }
}
