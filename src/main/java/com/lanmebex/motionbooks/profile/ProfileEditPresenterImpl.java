/*
 * Saves profile edits, uploading a local avatar first when needed. saveProfile picks a path from
 * the head icon URI. Empty or remote URIs go straight to submitProfile. A local file is checked,
 * an upload setting is fetched, and an UploadSession uploads it with this object as its callback;
 * onComplete then submits the profile with the uploaded key and URL. The saving flag, the upload
 * setting and the stored nickname and description are shared across these asynchronous steps, and
 * each asynchronous outcome clears saving before telling the view.
 */
package com.lanmebex.motionbooks.profile;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Label;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.profile2.ProfileModifyTask;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.motionbooks.profile.model.ProfileHolder;
import com.lanmebex.upload.UploadCallback;
import com.lanmebex.upload.UploadResult;
import com.lanmebex.upload.UploadSession;
import com.lanmebex.webcommon.model.ModelUploadSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileEditPresenterImpl implements UploadCallback, ProfileEditContract.ProfileEditPresenter {

    private final ProfileEditContract.ProfileEditView view;
    private final UploadSettingTask uploadTokenUseCase;
    private final ProfileModifyTask modifyProfileUseCase;
    private final TaskRunner useCaseHandler;

    /**
     * Set while a save with a file or remote avatar is in flight, and saveProfile returns at once
     * while it is true. A save without an avatar does not set it.
     */
    private boolean saving;

    /**
     * Filled from the upload-setting result; onComplete refuses to submit while it is still null.
     */
    private ModelUploadSetting uploadSetting;
    /**
     * nickname and profileDesc keep the form values across the upload so onComplete can pass them
     * to submitProfile.
     */
    private String nickname;
    private String profileDesc;

    public ProfileEditPresenterImpl(@NonNull TaskRunner useCaseHandler,
                                    @NonNull UploadSettingTask uploadToken,
                                    @NonNull ProfileModifyTask modifyProfile,
                                    @NonNull ProfileEditContract.ProfileEditView view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.uploadTokenUseCase = Preconditions.checkNotNull(uploadToken, "getUploadToken can not be null");
        this.modifyProfileUseCase = Preconditions.checkNotNull(modifyProfile, "modifyProfile can not be null");
        this.view = Preconditions.checkNotNull(view, "view can not be null");
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void saveProfile(String nickname, String profileDesc, String headIconFile) {
        if (!saving) {
            // A null or empty head icon means no new avatar, so the profile is submitted with a
            // null icon id and URL.
            if (TextUtils.isEmpty(headIconFile)) {
                submitProfile(nickname, profileDesc, null, null);
            } else {
                Schema schema = Schema.ofUri(headIconFile);
                // Only file, http and https URIs are accepted. Any other scheme reports a save
                // error with no message and leaves saving unset.
                if ((schema != Schema.FILE) && (schema != Schema.HTTPS) && (schema != Schema.HTTP)) {
                    view.showSaveError(null);
                } else {
                    saving = true;

                    if (schema == Schema.FILE) {
                        // Schema.FILE.crop turns the URI into the path that File checks. A missing
                        // file ends the save with an error before any network call.
                        String avatar = Schema.FILE.crop(headIconFile);
                        File avatarFile = new File(avatar);
                        if (!avatarFile.exists()) {
                            saving = false;
                            view.showSaveError(null);
                        } else {
                            // UploadSession takes an iterator of paths, so the single path goes
                            // into a one-element list.
                            final List<String> files = new ArrayList<>(1);
                            files.add(Schema.FILE.crop(headIconFile));
                            UploadSettingTask.UploadSettingParams params = new UploadSettingTask.UploadSettingParams("default");
                            useCaseHandler.execute(uploadTokenUseCase, params, new UseCase.Callback<UploadSettingTask.UploadSettingResult>() {
                                @Override
                                public void onSuccess(UploadSettingTask.UploadSettingResult responseValue) {
                                    // Any exception from building or starting the session is
                                    // caught; it clears saving and shows a generic save error.
                                    try {
                                        uploadSetting = responseValue.getSetting();
                                        UploadSession session = new UploadSession(uploadSetting, files.iterator(), ProfileEditPresenterImpl.this);
                                        session.start();

                                        ProfileEditPresenterImpl.this.nickname = nickname;
                                        ProfileEditPresenterImpl.this.profileDesc = profileDesc;
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                        saving = false;
                                        view.showSaveError(null);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    saving = false;
                                    if (code == -10) {
                                        ProfileEditPresenterImpl.this.view.showLoginRequired();
                                    } else if (code == -2) {
                                        ProfileEditPresenterImpl.this.view.showError(new Label(message));
                                    } else {
                                        view.showSaveError(null);
                                    }
                                }
                            });
                        }
                    } else {
                        // A remote avatar needs no upload, so the profile is submitted directly.
                        submitProfile(nickname, profileDesc, null, null);
                    }
                }
            }
        }
    }

    /**
     * On success, copies the returned nickname, description, head icon and QR code image into the
     * profile held by SessionManager. It then saves that profile and posts a ProfileHolder on the
     * default EventBus. headIconFileId and headIconAve are null when no avatar was uploaded.
     */
    private void submitProfile(String nickname, String profileDesc, String headIconFileId, String headIconAve) {
        ProfileModifyTask.ProfileModifyParams params = new ProfileModifyTask.ProfileModifyParams(
                nickname, profileDesc, headIconFileId, headIconAve);
        useCaseHandler.execute(modifyProfileUseCase, params, new UseCase.Callback<ProfileModifyTask.ProfileModifyResult>() {
            @Override
            public void onSuccess(ProfileModifyTask.ProfileModifyResult responseValue) {
                saving = false;
                //submit success.
                ModelProfile profile = responseValue.getProfile();

                //update profile
                ModelProfile cacheProfile = SessionManager.getInstance().getProfile();
                // With no cached profile, the cache update and the event are skipped, but the view
                // still gets showSaveSuccess.
                if (cacheProfile != null) {
                    cacheProfile.setNickname(profile.getNickname());
                    cacheProfile.setProfileDesc(profile.getProfileDesc());
                    cacheProfile.setHeadIcon(profile.getHeadIcon());
                    cacheProfile.setQrCodeImage(profile.getQrCodeImage());

                    SessionManager.getInstance().saveProfile(cacheProfile);

                    ProfileHolder holder = new ProfileHolder(cacheProfile);
                    EventBus.getDefault().post(holder);
                }

                view.showSaveSuccess();
            }

            @Override
            public void onError(int code, String message) {
                // This uses the same code mapping as the upload-setting callback, except that
                // other codes pass the server message to showSaveError instead of null.
                saving = false;
                //submit error.
                if (code == -10) {
                    ProfileEditPresenterImpl.this.view.showLoginRequired();
                } else if (code == -2) {
                    ProfileEditPresenterImpl.this.view.showError(new Label(message));
                } else {
                    view.showSaveError(message);
                }
            }
        });
    }

    @Override
    public void onStart(String file, String key) {
    }

    @Override
    public void onProgress(String file, String key, double percent) {
    }

    /**
     * A failed upload ends the save: saving is cleared and a generic save error is shown.
     */
    @Override
    public void onError(String file, String key, int code) {
        saving = false;
        view.showSaveError(null);
    }

    @Override
    public void onComplete(List<UploadResult> results) {
        // A null or empty result list, or a missing upload setting, counts as a failed upload.
        // Otherwise only the first result is used, since one file was uploaded: its key becomes
        // headIconFileId and its URL becomes headIconAve.
        if ((results == null) || (results.size() == 0) || (uploadSetting == null)) {
            //upload assets error, tell user to retry.
            saving = false;
            view.showSaveError(null);
        } else {
            UploadResult uploadResult = results.get(0);
            submitProfile(nickname, profileDesc, uploadResult.getKey(), uploadResult.getUrl());
        }
    }

}
