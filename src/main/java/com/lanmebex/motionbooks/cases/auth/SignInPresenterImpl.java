/*
 * Drives the sign-in and sign-up screens by running auth use cases on the TaskRunner and mapping
 * every callback to one view call. One inProgress flag covers all three public requests; it is set
 * when one starts and cleared in each callback that ends its flow, so a two-step chain (existence
 * check then code send, or code check then sign-up) holds it until its last step reports. Sign-in
 * and sign-up both read the device id from SessionManager's AppInfo, and on success save the
 * session to SessionManager, post a LoginEvent on the default EventBus and may raise the
 * circle-recommend flag in SessionStore.
 */
package com.lanmebex.motionbooks.cases.auth;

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

/**
 * Presenter of the sign-in and sign-up screens, on the program's auth use cases. A session the
 * server hands back is saved and announced; a session without a profile sends the user on to
 * profile setup. Error code -10 is a network failure.
 */
public class SignInPresenterImpl implements SignInContract.SignInPresenter {

    private final TaskRunner taskRunner;
    private final SignOnTask signOn;
    private final SignUpTask signUp;
    private final VerifyCodeSendTask sendVerifyCode;
    private final CheckAuthValueExistUseCase checkAuthValueExist;
    private final CheckVerifyCodeExistUseCase checkVerifyCodeExist;
    private final SignInContract.SignInView view;

    /**
     * Shared by login, sendVerifyCode and register, so a running request from either screen blocks
     * the others; stop and start leave it as it is.
     */
    private boolean inProgress;

    public SignInPresenterImpl(@NonNull TaskRunner taskRunner,
                               @NonNull SignOnTask signOn,
                               @NonNull SignUpTask signUp,
                               @NonNull VerifyCodeSendTask sendVerifyCode,
                               @NonNull CheckAuthValueExistUseCase checkAuthValueExist,
                               @NonNull CheckVerifyCodeExistUseCase checkVerifyCodeExist,
                               @NonNull SignInContract.SignInView view) {
        this.taskRunner = Preconditions.checkNotNull(taskRunner, "taskRunner can not be null");
        this.signOn = Preconditions.checkNotNull(signOn, "signOn can not be null");
        this.signUp = Preconditions.checkNotNull(signUp, "signUp can not be null");
        this.sendVerifyCode = Preconditions.checkNotNull(sendVerifyCode, "sendVerifyCode can not be null");
        this.checkAuthValueExist = Preconditions.checkNotNull(checkAuthValueExist, "checkAuthValueExist can not be null");
        this.checkVerifyCodeExist = Preconditions.checkNotNull(checkVerifyCodeExist, "checkVerifyCodeExist can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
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

    @Override
    public void login(String authValue, String authPwd, final String type) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Params are the auth value, password, login type and the device id from the shared
        // AppInfo.
        SignOnTask.Params params = new SignOnTask.Params(authValue, authPwd, type, SessionManager.getInstance().getAppInfo().deviceId);
        taskRunner.execute(signOn, params, new UseCase.Callback<SignOnTask.Success>() {
            @Override
            public void onSuccess(SignOnTask.Success response) {
                inProgress = false;
                ModelAccountSession session = response.getSession();
                // A session lacking the auth of the requested type counts as a failed login;
                // authOf returns null for any type it does not know, so such a type never signs
                // in.
                if (session == null || authOf(session, type) == null) {
                    view.onLoginError();
                    return;
                }
                // The session is saved before LoginEvent is posted, and the event carries
                // session.isNewUser().
                SessionManager.getInstance().saveSession(session);
                EventBus.getDefault().post(new LoginEvent(session.isNewUser()));
                if (session.isNewUser()) {
                    // Only new users get the circle-recommend flag set; for other users the stored
                    // value is left alone.
                    SessionStore.setCircleRecommend(AppUtil.appContext, true);
                }
                // The argument is true when the session has no profile yet, e.g. a session with
                // isHasProfile() false calls onLoginResult(true).
                view.onLoginResult(!session.isHasProfile());
            }

            @Override
            public void onError(int code, String message) {
                inProgress = false;
                // Any code other than -10 is reported as a plain login error, without the message.
                if (code == -10) {
                    view.onNetworkError();
                } else {
                    view.onLoginError();
                }
            }
        });
    }

    /**
     * A mobile already signed up gets no code.
     */
    @Override
    public void sendVerifyCode(final String mobile, final String codeType) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // Checks whether the mobile is already an auth value; when it is not, the flag stays set
        // and requestVerifyCode's callbacks clear it.
        taskRunner.execute(checkAuthValueExist,
                new CheckAuthValueExistUseCase.CheckAuthValueExistParams("mobile", mobile),
                new UseCase.Callback<CheckAuthValueExistUseCase.CheckAuthValueExistResponse>() {
                    @Override
                    public void onSuccess(CheckAuthValueExistUseCase.CheckAuthValueExistResponse response) {
                        if (response.getExists()) {
                            inProgress = false;
                            view.onMobileRegistered();
                        } else {
                            requestVerifyCode(mobile, codeType);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        // A failed existence check reports the same send failure as a failed send.
                        if (code == -10) {
                            view.onNetworkError();
                        } else {
                            view.onVerifyCodeSendFailed();
                        }
                    }
                });
    }

    /**
     * The code is checked first; only a confirmed code signs the mobile up.
     */
    @Override
    public void register(final String mobile, final String password, final String verifyCode) {
        if (inProgress) {
            return;
        }
        inProgress = true;

        // The code is checked under the fixed type "auth.confirm.mobile", whatever codeType
        // sendVerifyCode was given.
        taskRunner.execute(checkVerifyCodeExist,
                new CheckVerifyCodeExistUseCase.CheckVerifyCodeExistParams("auth.confirm.mobile", mobile, verifyCode),
                new UseCase.Callback<CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse>() {
                    @Override
                    public void onSuccess(CheckVerifyCodeExistUseCase.CheckVerifyCodeExistResponse response) {
                        if (response.getExists()) {
                            // The flag stays set; doRegister's callbacks clear it.
                            doRegister(mobile, password, verifyCode);
                        } else {
                            inProgress = false;
                            view.onVerifyCodeInvalid();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onNetworkError();
                        } else {
                            // The numeric error code is passed as a string, e.g. code 5 becomes
                            // "5".
                            view.onError(String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * Runs only after the existence check found no account, with inProgress already set by
     * sendVerifyCode.
     */
    private void requestVerifyCode(String mobile, String codeType) {
        taskRunner.execute(sendVerifyCode, new VerifyCodeSendTask.Params(mobile, codeType),
                new UseCase.Callback<VerifyCodeSendTask.Success>() {
                    @Override
                    public void onSuccess(VerifyCodeSendTask.Success response) {
                        inProgress = false;
                        view.onVerifyCodeSent();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.onNetworkError();
                        } else {
                            view.onVerifyCodeSendFailed();
                        }
                    }
                });
    }

    private void doRegister(String mobile, String password, String verifyCode) {
        // Sign-up always uses the mobile auth type, with the device id from the shared AppInfo.
        SignUpTask.Params params = new SignUpTask.Params("mobile", mobile, password, verifyCode, SessionManager.getInstance().getAppInfo().deviceId);
        taskRunner.execute(signUp, params, new UseCase.Callback<SignUpTask.Success>() {
            @Override
            public void onSuccess(SignUpTask.Success response) {
                inProgress = false;
                ModelAccountSession session = response.getSession();
                // A session without a mobile auth counts as failed; onError then gets null instead
                // of a code.
                if (session == null || session.getMobileAuth() == null) {
                    view.onError(null);
                    return;
                }
                SessionManager.getInstance().saveSession(session);
                // Every sign-up is treated as a new user: the circle-recommend flag is raised and
                // LoginEvent carries true, whatever the session's own new-user field says.
                SessionStore.setCircleRecommend(AppUtil.appContext, true);
                EventBus.getDefault().post(new LoginEvent(true));
                view.onRegisterSuccess();
            }

            @Override
            public void onError(int code, String message) {
                inProgress = false;
                // Same error mapping as the code check in register, so the view cannot tell which
                // of the two steps failed.
                if (code == -10) {
                    view.onNetworkError();
                } else {
                    view.onError(String.valueOf(code));
                }
            }
        });
    }

    /**
     * Maps the login type to the matching auth on the session; a type outside these four, or null,
     * returns null.
     */
    private static ModelAuth authOf(ModelAccountSession session, String type) {
        if ("mobile".equals(type)) {
            return session.getMobileAuth();
        } else if ("oauth.weixin".equals(type)) {
            return session.getWeiXinAuth();
        } else if ("oauth.weibo".equals(type)) {
            return session.getWeiBoAuth();
        } else if ("oauth.qq".equals(type)) {
            return session.getQqAuth();
        }
        return null;
    }
}
