/*
 * Handles sign-on with mobile and OAuth types, mobile sign-up and verify-code requests, running
 * each step as a use case on the shared TaskRunner and mapping results to view callbacks. One
 * inProgress flag makes each public method return at once while it is raised, and every callback
 * lowers it. resetPassword signs on and, from the session flags, either completes the login or
 * hands the view an auth to finish. sendVerifyCode checks the number before requesting a code, and
 * modifyPassword checks the verify code before chaining into signUp. Every -10 error goes to
 * onRegisterError.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckAuthValueExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.CheckVerifyCodeExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.SignOnTask;
import com.lanmebex.motionbooks.auth.usecase.SignUpTask;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.SessionStore;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements AuthContract.AuthPresenter {

    private final AuthContract.AuthView view;
    private final TaskRunner useCaseHandler;
    /**
     * Used by resetPassword to sign on with a value, password and type code.
     */
    private final SignOnTask signOnAction;
    /**
     * Used only by signUp, after modifyPassword has checked the verify code.
     */
    private final SignUpTask signUpAction;
    private final VerifyCodeSendTask sendVerifyCode;
    private final CheckAuthValueExistUseCase checkAuthValueExist;
    /**
     * Used by modifyPassword to check a verify code before signUp runs.
     */
    private final CheckVerifyCodeExistUseCase checkVerifyCodeExist;

    //process flag
    private boolean inProgress;

    public LoginPresenter(@NonNull TaskRunner useCaseHandler,
                          @NonNull SignOnTask signOnAction,
                          @NonNull VerifyCodeSendTask sendVerifyCode,
                          @NonNull SignUpTask signUpAction,
                          @NonNull CheckAuthValueExistUseCase checkAuthValueExist,
                          @NonNull CheckVerifyCodeExistUseCase checkVerifyCodeExist,
                          @NonNull AuthContract.AuthView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.signOnAction = Preconditions.checkNotNull(signOnAction, "signOnAction can not be null");
        this.sendVerifyCode = Preconditions.checkNotNull(sendVerifyCode, "sendVerifyCode can not be null");
        this.signUpAction = Preconditions.checkNotNull(signUpAction, "signUpAction can not be null");
        this.checkAuthValueExist = Preconditions.checkNotNull(checkAuthValueExist, "checkAuthValueExist can not be null");
        this.checkVerifyCodeExist = Preconditions.checkNotNull(checkVerifyCodeExist, "checkVerifyCodeExist can not be null");

        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Runs after every dependency has passed its null check, so a failed check throws before
        // the view holds this presenter.
        this.view.setPresenter(this);
    }

    /**
     * Nothing is cancelled or reset on lifecycle changes, so inProgress keeps its value across a
     * stop.
     */
    @Override
    public void onStart() {}

    @Override
    public void onStop() {
    }

    @Override
    public void resetPassword(String authValue, String authPwd, String valueTypeCode) {
        // A call made while a request is running is dropped with no view callback.
        if (inProgress) {
            return;
        }

        inProgress = true;
        // Copied into a final local so the anonymous callback below can read the type code.
        final String validType = valueTypeCode;
        // The device id comes from SessionManager's app info and is sent with the credentials and
        // type code.
        SignOnTask.Params params = new SignOnTask.Params(authValue, authPwd, valueTypeCode, SessionManager.getInstance().getAppInfo().deviceId);

        this.useCaseHandler.execute(
                signOnAction,
                params,
                new UseCase.Callback<SignOnTask.Success>() {
                    @Override
                    public void onSuccess(SignOnTask.Success response) {
                        // Lowered before the session is inspected, so every branch below leaves
                        // the flag down.
                        inProgress = false;

                        ModelAccountSession session = response.getSession();
                        // A null session is reported as onSendCodeError even though the call
                        // itself succeeded.
                        if (session == null) {
                            view.onSendCodeError();
                            return;
                        }

                        boolean hasSelfAuth = session.isHasSelfAuth();
                        boolean hasProfile = session.isHasProfile();

                        // Only when both flags are true is the session saved and the login
                        // announced. Otherwise nothing is saved and the view receives the auth
                        // matching the type code.
                        if (hasSelfAuth && hasProfile) {
                            //save session
                            SessionManager.getInstance().saveSession(session);
                            //logged in event
                            EventBus.getDefault().post(new LoginEvent(false));
                            // The circle-recommend flag is set only for a new user, after the
                            // event has been posted.
                            if (session.isNewUser()) {
                                //circle recommends
                                SessionStore.setCircleRecommend(AppUtil.appContext, true);
                            }

                            view.onSendCodeSuccess();

                        } else {

                            ModelAuth authValue = null;

                            // Picks the auth for the type code used to sign on; e.g. "oauth.qq"
                            // reads getQqAuth, while an unknown code leaves authValue null and
                            // falls to onSendCodeError below.
                            if ("mobile".equals(validType)) { //phone
                                authValue = session.getMobileAuth();
                            } else if ("oauth.weixin".equals(validType)) { //weixin
                                authValue = session.getWeiXinAuth();
                            } else if ("oauth.weibo".equals(validType)) { //weibo
                                authValue = session.getWeiBoAuth();
                            } else if ("oauth.qq".equals(validType)) { //qq
                                authValue = session.getQqAuth();
                            }

                            //has not authorization or has not profile
                            if (authValue == null || session.getProfile() == null) {
                                view.onSendCodeError();
                            } else if (!hasSelfAuth) { //user has not authorization
                                view.onProfileLoaded(authValue, session.getProfile());
                            } else if (!hasProfile) {
                                view.onAuthSuccess(authValue);
                            } else {
                                view.onSendCodeError();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // -10 maps to onRegisterError and any other code to onSendCodeError, with
                        // the message dropped.
                        inProgress = false;
                        if (code == -10) {
                            view.onRegisterError();
                        } else {
                            view.onSendCodeError();
                        }
                    }
                });

    }

    @Override
    public void sendVerifyCode(String authValue, String codeTypeCode) {
        if (inProgress) {
            return;
        }

        inProgress = true;

        // The existence check always uses the "mobile" type; codeTypeCode is only used if a code
        // is then requested.
        CheckAuthValueExistUseCase.CheckAuthValueExistParams params = new CheckAuthValueExistUseCase.CheckAuthValueExistParams("mobile", authValue);

        this.useCaseHandler.execute(
                checkAuthValueExist,
                params,
                new UseCase.Callback<CheckAuthValueExistUseCase.CheckAuthValueExistResponse>() {
                    @Override
                    public void onSuccess(CheckAuthValueExistUseCase.CheckAuthValueExistResponse response) {
                        inProgress = false;
                        // An existing number ends with onResetSuccess; only a number not yet known
                        // goes on to request a verify code.
                        if (response.getExists()) {
                            view.onResetSuccess();
                        } else {
                            requestVerifyCode(authValue, codeTypeCode);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onRegisterError();
                        } else {
                            view.onVerifyCodeNotExist();
                        }
                    }
                });
    }

    @Override
    public void modifyPassword(String authValue, String authPwd, String verifyCode) {
        if (inProgress) {
            return;
        }

        inProgress = true;

        // The code is checked under the fixed type "auth.confirm.mobile", not a type chosen by the
        // caller.
        CheckVerifyCodeExistUseCase.CheckVerifyCodeExistParams params =
            new CheckVerifyCodeExistUseCase.CheckVerifyCodeExistParams(
                    "auth.confirm.mobile", authValue, verifyCode);

        this.useCaseHandler.execute(
                checkVerifyCodeExist,
                params,
                new UseCase.Callback<CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse>() {
                    @Override
                    public void onSuccess(CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse response) {
                        inProgress = false;
                        if (response.getExists()) {
                            // A matching code chains into signUp with the same value, password and
                            // code.
                            signUp(authValue, authPwd, verifyCode);
                        } else {
                            // A code that does not match reports onNetworkError, and signUp is
                            // never called.
                            view.onNetworkError();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onRegisterError();
                        } else {
                            // Other failures pass the raw message to onMessage.
                            view.onMessage(message);
                        }
                    }
                });

    }


    /**
     * Both outcomes lower inProgress. A successful send is reported as onMobileNotExist, and
     * failures other than -10 as onVerifyCodeNotExist, as in sendVerifyCode.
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
                        view.onMobileNotExist();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onRegisterError();
                        } else {
                            view.onVerifyCodeNotExist();
                        }
                    }
                });
    }

    /**
     * Does not raise inProgress itself; its callbacks lower it.
     */
    private void signUp(String authValue, String authPwd, String verifyCode) {

        // The auth type is fixed to "mobile" and the device id comes from SessionManager, as in
        // resetPassword.
        SignUpTask.Params params = new SignUpTask.Params("mobile", authValue, authPwd, verifyCode, SessionManager.getInstance().getAppInfo().deviceId);

        this.useCaseHandler.execute(
                signUpAction,
                params,
                new UseCase.Callback<SignUpTask.Success>() {
                    @Override
                    public void onSuccess(SignUpTask.Success response) {
                        inProgress = false;

                        ModelAccountSession session = response.getSession();
                        // Results are tested in order: no mobile auth gives onMessage(null), no
                        // profile hands the mobile auth to onAuthSuccess, and only a complete
                        // account is saved.
                        if (session.getMobileAuth() == null) {
                            view.onMessage(null);
                        } else if (!session.isHasProfile()) { //has no profile
                            view.onAuthSuccess(session.getMobileAuth());
                        } else {

                            // The session is saved and the circle-recommend flag set before
                            // LoginEvent(true) is posted and onOperateError is called.
                            SessionManager.getInstance().saveSession(session);

                            //circle recommends
                            SessionStore.setCircleRecommend(AppUtil.appContext, true);

                            //logged in event
                            EventBus.getDefault().post(new LoginEvent(true));

                            view.onOperateError();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onRegisterError();
                        } else {
                            view.onMessage(message);
                        }
                    }
                });
    }
}
