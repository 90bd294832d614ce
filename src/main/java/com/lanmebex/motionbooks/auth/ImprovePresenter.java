/*
 * Completes an account's profile, or signs it up with one, and confirms account values by verify
 * code, running each step as a use case on the shared TaskRunner. For a local head icon,
 * improveAuth fetches an upload setting and starts an UploadSession with this object as its
 * UploadCallback. onComplete then resumes by submitting the profile with the uploaded key and URL,
 * reading the auth and text it needs from the pending fields. The inProgress flag makes every
 * public entry point return at once while a request is running. Each successful submission saves
 * the returned session, sets the circle-recommend flag and posts a LoginEvent.
 */
package com.lanmebex.motionbooks.auth;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.auth.usecase.CheckSelfAccountExistUseCase;
import com.lanmebex.motionbooks.auth.usecase.ImproveAuthProfileUseCase;
import com.lanmebex.motionbooks.auth.usecase.ImproveProfileUseCase;
import com.lanmebex.motionbooks.auth.usecase.VerifyCodeSendTask;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.analytics.SessionStore;
import com.lanmebex.motionbooks.common.events.LoginEvent;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.upload.UploadCallback;
import com.lanmebex.upload.UploadResult;
import com.lanmebex.upload.UploadSession;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.auth.ModelImproveAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImprovePresenter implements UploadCallback, ImproveContract.Presenter {

    private final ImproveContract.ImproveView view;
    private final TaskRunner useCaseHandler;
    /**
     * Runs the combined auth and profile sign-up for signUpWithProfile.
     */
    private final ImproveAuthProfileUseCase authImprove;
    /**
     * Runs the profile-only submission that submitProfile uses on every improveAuth path.
     */
    private final ImproveProfileUseCase authImproveProfile;
    /**
     * Tells verifyAuthValue whether the account behind a mobile value already has a profile.
     */
    private final CheckSelfAccountExistUseCase checkSelfAccountExist;
    private final VerifyCodeSendTask sendVerifyCode;
    /**
     * Fetches the upload setting for a local head icon, requested under the "default" key.
     */
    private final UploadSettingTask getUploadToken;

    //upload setting of the head icon
    private ModelUploadSetting uploadSetting;

    //process flag
    private boolean inProgress;

    //pending information
    private ModelAuth pendingAuth;
    /**
     * Set with pendingAuth and pendingProfileDesc only after the upload has started, and read back
     * by onComplete. None of them is cleared afterwards, so the next upload overwrites them.
     */
    private String pendingNickname;
    private String pendingProfileDesc;

    public ImprovePresenter(@NonNull TaskRunner useCaseHandler,
                            @NonNull ImproveAuthProfileUseCase authImprove,
                            @NonNull ImproveProfileUseCase authImproveProfile,
                            @NonNull CheckSelfAccountExistUseCase checkSelfAccountExist,
                            @NonNull VerifyCodeSendTask sendVerifyCode,
                            @NonNull UploadSettingTask getUploadToken,
                            @NonNull ImproveContract.ImproveView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.authImprove = Preconditions.checkNotNull(authImprove, "authImprove can not be null");
        this.authImproveProfile = Preconditions.checkNotNull(authImproveProfile, "authImproveProfile can not be null");
        this.checkSelfAccountExist = Preconditions.checkNotNull(checkSelfAccountExist, "checkSelfAccountExist can not be null");
        this.sendVerifyCode = Preconditions.checkNotNull(sendVerifyCode, "sendVerifyCode can not be null");
        this.getUploadToken = Preconditions.checkNotNull(getUploadToken, "getUploadToken can not be null");

        this.view = Preconditions.checkNotNull(view, "view can not be null");
        // Runs only after every dependency has passed its null check, so a failed check throws
        // before the view holds this presenter.
        this.view.setPresenter(this);
    }

    /**
     * Nothing is cancelled or reset on lifecycle changes, so inProgress and the pending fields
     * keep their values across a stop.
     */
    @Override
    public void onStart() { }

    @Override
    public void onStop() {

    }

    /**
     * improve the auth and sign up with the profile
     * @param auth auth object
     * @param profile profile of the account
     */
    @Override
    public void signUpWithProfile(@NonNull ModelAuth auth, @NonNull ModelProfile profile, String authValue, String authPwd, String valueTypeCode, String verifyCodeTypeCode, String verifyCode) {
        //validate auth improve
        if (inProgress) {
            return;
        }

        // Raised before the request models are built, and lowered only by the use case callbacks.
        inProgress = true;

        // Holds the credentials and the verify code with its type code, copied as given with no
        // checks here.
        ModelImproveAuth improveAuthModel = new ModelImproveAuth();

        //bind the account information
        improveAuthModel.setAuthValue(authValue);
        improveAuthModel.setAuthPwd(authPwd);
        improveAuthModel.setValueTypeCode(valueTypeCode);
        improveAuthModel.setVerifyCode(verifyCode);
        improveAuthModel.setVerifyCodeTypeCode(verifyCodeTypeCode);

        //account profile
        ModelSignUpProfile signUpProfile = new ModelSignUpProfile();
        signUpProfile.setNickname(profile.getNickname());
        signUpProfile.setProfileDesc(profile.getProfileDesc());
        // Gender and head icon are optional: a null gender leaves the gender code unset, and a
        // null head icon leaves its file id, bucket and provider codes unset.
        if (profile.getGender() != null) {
            signUpProfile.setGenderCode(profile.getGender().getCode());
        }

        ModelGenericImage headIcon = profile.getHeadIcon();
        if (headIcon != null) {
            signUpProfile.setHeadIconFileId(headIcon.getFileId());
            signUpProfile.setBucketCode(headIcon.getBucketCode());
            signUpProfile.setProviderCode(headIcon.getProviderCode());
        }

        //execute
        ImproveAuthProfileUseCase.ImproveAuthProfileParams params = new ImproveAuthProfileUseCase.ImproveAuthProfileParams(auth);

        params.setImproveAuth(improveAuthModel);
        params.setProfile(signUpProfile);

        this.useCaseHandler.execute(
                authImprove,
                params,
                new UseCase.Callback<ImproveAuthProfileUseCase.ImproveAuthProfileResponse>() {
                    @Override
                    public void onSuccess(ImproveAuthProfileUseCase.ImproveAuthProfileResponse response) {
                        // Lowered first so a view reacting to showSuccess can start a new request.
                        inProgress = false;
                        ModelAccountSession session = response.getSession();

                        // The session is saved before LoginEvent is posted, so the save has
                        // happened by the time subscribers are notified.
                        SessionManager.getInstance().saveSession(session);

                        //circle recommends
                        SessionStore.setCircleRecommend(AppUtil.appContext, true);

                        //logged in event
                        EventBus.getDefault().post(new LoginEvent(false));

                        view.showSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        // -10 goes to showSessionExpired; any other code hands the message to
                        // showError.
                        if (code == -10) {
                            view.showSessionExpired();
                        } else {
                            view.showError(message);
                        }
                    }
                });
    }

    /**
     * improve the authorization and settings
     * @param auth the auth instance
     * @param nickname nickname
     * @param profileDesc profile description
     * @param headIconUri profile head img file uri
     */
    @Override
    public void improveAuth(@NonNull ModelAuth auth, String nickname, String profileDesc, String headIconUri) {
        //validate auth improve
        if (inProgress) {
            return;
        }

        //validate head icon upload
        if (TextUtils.isEmpty(headIconUri)) { //no file has been selected
            // With no head icon the profile goes out straight away; the null file id makes
            // submitProfile leave every icon field unset.
            inProgress = true;
            submitProfile(auth, nickname, profileDesc, null, null);
        } else {
            // Only FILE, HTTP and HTTPS schemas are accepted. FILE takes the upload path, HTTP or
            // HTTPS submits with no upload, and any other schema reports showError(null) without
            // ever raising the flag.
            Schema schema = Schema.ofUri(headIconUri);
            if (schema == Schema.FILE || schema == Schema.HTTPS || schema == Schema.HTTP) {
                inProgress = true;

                //upload file to qiniu
                if (schema == Schema.FILE) {
                    // Holds the single local path that the upload session will iterate.
                    final List<String> files = new ArrayList<String>(1);
                    String filePath = Schema.FILE.crop(headIconUri);
                    File file = new File(filePath);
                    // A missing file fails before any network call, lowering the flag raised just
                    // above.
                    if (!file.exists()) {
                        inProgress = false;
                        view.showError(null);
                        return;
                    } else {
                        files.add(Schema.FILE.crop(headIconUri));
                    }
                    // Asks for the "default" setting, the same string submitProfile later writes
                    // as the bucket code for an uploaded icon.
                    UploadSettingTask.UploadSettingParams uploadSettingParams = new UploadSettingTask.UploadSettingParams("default");
                    this.useCaseHandler.execute(
                            getUploadToken,
                            uploadSettingParams,
                            new UseCase.Callback<UploadSettingTask.UploadSettingResult>() {
                                @Override
                                public void onSuccess(UploadSettingTask.UploadSettingResult response) {
                                    try {
                                        // Kept in the field because onComplete treats a null
                                        // setting as failure.
                                        uploadSetting = response.getSetting();

                                        // This presenter is the upload callback, so onError or
                                        // onComplete below continues the flow. Any exception from
                                        // building or starting the session is caught and shown as
                                        // showError(null).
                                        UploadSession qiniu = new UploadSession(uploadSetting, files.iterator(), ImprovePresenter.this);
                                        qiniu.start();
                                        pendingAuth = auth;
                                        pendingNickname = nickname;
                                        pendingProfileDesc = profileDesc;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        inProgress = false;
                                        view.showError(null);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // A failed setting fetch ends the chain: -10 shows session
                                    // expiry, and any other code shows a generic error with no
                                    // message.
                                    inProgress = false;
                                    if (code == -10) {
                                        view.showSessionExpired();
                                    } else {
                                        view.showError(null);
                                    }
                                }
                            });
                } else {
                    // A remote icon needs no upload, so the profile is submitted directly.
                    submitProfile(auth, nickname, profileDesc, null, null);
                }
            } else {
                // The flag was never raised on this path, so there is nothing to reset.
                view.showError(null);
            }
        }
    }

    /**
     * confirm whether the account is exist or not
     * @param authValue account value
     * @param codeTypeCode code type code
     */
    @Override
    public void verifyAuthValue(final String authValue, final String codeTypeCode) {
        if (inProgress) {
            return;
        }

        inProgress = true;

        // Only "auth.confirm.mobile" checks the account first; every other type code goes straight
        // to requestVerifyCode with the flag still raised.
        if ("auth.confirm.mobile".equals(codeTypeCode)) {

            CheckSelfAccountExistUseCase.CheckSelfAccountExistParams params = new CheckSelfAccountExistUseCase.CheckSelfAccountExistParams("mobile", authValue);

            this.useCaseHandler.execute(
                    checkSelfAccountExist,
                    params,
                    new UseCase.Callback<CheckSelfAccountExistUseCase.CheckSelfAccountExistResponse>() {
                        @Override
                        public void onSuccess(CheckSelfAccountExistUseCase.CheckSelfAccountExistResponse response) {
                            inProgress = false;
                            // An account that already has a profile ends with
                            // showAccountConfirmed; otherwise a verify code is requested for the
                            // same value and type code.
                            if (response.getHasProfile()) { //account exists
                                view.showAccountConfirmed();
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
                                view.showAccountConfirmFailed();
                            }
                        }
                    });

        } else {
            requestVerifyCode(authValue, codeTypeCode);
        }

    }

    /**
     * Never raises inProgress itself; both callbacks lower it. Failures other than -10 map to
     * showAccountConfirmFailed, the same view call the account check uses.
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
                        view.showVerifyCodeSent();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.showSessionExpired();
                        } else {
                            view.showAccountConfirmFailed();
                        }
                    }
                });
    }

    /**
     * Assumes the caller has raised inProgress, and lowers it in both callbacks. Icon fields are
     * written only for a non-empty file id, with provider "qiniu" and bucket "default" fixed; e.g.
     * the null id from the no-upload paths leaves all four unset.
     */
    private void submitProfile(ModelAuth auth, String nickname, String profileDesc, String headIconFileId, String headIconAve) {
        //account profile
        ModelSignUpProfile profile = new ModelSignUpProfile();
        profile.setNickname(nickname);
        profile.setProfileDesc(profileDesc);

        //validate head icon
        if (!TextUtils.isEmpty(headIconFileId)) {
            profile.setHeadIconFileId(headIconFileId);
            profile.setHeadIconAve(headIconAve);
            profile.setProviderCode("qiniu");
            profile.setBucketCode("default");
        }

        ImproveProfileUseCase.ImproveProfileParams params = new ImproveProfileUseCase.ImproveProfileParams(auth, profile);

        this.useCaseHandler.execute(
                authImproveProfile,
                params,
                new UseCase.Callback<ImproveProfileUseCase.ImproveProfileResponse>() {
                    @Override
                    public void onSuccess(ImproveProfileUseCase.ImproveProfileResponse response) {
                        inProgress = false;
                        ModelAccountSession session = response.getSession();

                        SessionManager.getInstance().saveSession(session);

                        //circle recommends
                        SessionStore.setCircleRecommend(AppUtil.appContext, true);

                        //logged in event
                        EventBus.getDefault().post(new LoginEvent(false));

                        view.showSuccess();
                    }

                    @Override
                    public void onError(int code, String message) {
                        inProgress = false;
                        if (code == -10) {
                            view.showSessionExpired();
                        } else {
                            view.showError(message);
                        }
                    }
                });
    }

    /**
     * Start and progress events are ignored, so the view gets no upload progress.
     */
    @Override
    public void onStart(String key, String filePath) {

    }

    @Override
    public void onProgress(String key, String filePath, double percent) {

    }

    /**
     * Any upload error ends the chain with a generic error, and the pending fields are left as
     * they are.
     */
    @Override
    public void onError(String key, String filePath, int errorCode) {
        inProgress = false;
        view.showError(null);
    }

    @Override
    public void onComplete(List<UploadResult> results) {
        // A null or empty result list, or a missing upload setting, counts as failure. Otherwise
        // only the first result is used, since improveAuth queues a single file.
        if (results == null || results.size() == 0 || uploadSetting == null) {
            inProgress = false;
            view.showError(null);
        } else {

            UploadResult file = results.get(0);
            // The result key becomes the head icon file id and its URL the last argument, joined
            // with the auth and text saved when the upload started.
            submitProfile(pendingAuth, pendingNickname, pendingProfileDesc, file.getKey(), file.getUrl());
        }
    }

}
