/*
 * Sends a profile change to the private modify endpoint: the nickname, the description and,
 * optionally, a new head icon. It then returns the profile that the server sends back. The head
 * icon fields, along with fixed provider and bucket codes, are added only when a file id is
 * present, so a request without one sends no icon fields. A successful call whose body does not
 * yield a ModelProfile is reported as error 0 with an empty message.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileModifyRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 用户信息修改处理类，用于处理对用户相关信息的修改
 */
public class ProfileModifyTask extends UseCase {

    private final ApiService webService;

    public ProfileModifyTask(@NonNull ApiService webService) {
        // Rejects a null service at construction with a NullPointerException, instead of failing
        // at the first send.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(final UseCase.Request request) {
        // The cast is unchecked, so a request of any other type throws ClassCastException.
        save((ProfileModifyParams) request);
    }

    protected void save(final ProfileModifyParams params) {

        ModelProfileModifyRequest req = new ModelProfileModifyRequest();
        // The nickname and description are copied as given, null included; no trimming or length
        // check is done here.
        req.setNickname(params.getNickname());
        req.setProfileDesc(params.getProfileDesc());

        //wrap head icon
        if (!TextUtils.isEmpty(params.getHeadIconFileId())) {
            req.setHeadIconFileId(params.getHeadIconFileId());
            req.setHeadIconAve(params.getHeadIconAve());
            // Every new head icon is sent with the same fixed provider and bucket codes.
            req.setProviderCode("qiniu");
            req.setBucketCode("default");
        }

        //send to remote server
        webService.send(
                "/private/profile/modify",
                req,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // A reply with no profile body counts as a failure even though the call
                        // itself succeeded.
                        ModelProfile profile = result.getAndroidResult(ModelProfile.class);
                        if (profile == null) {
                            getCallback().onError(0, "");
                        } else {
                            getCallback().onSuccess(new ProfileModifyResult(profile));
                        }
                    }
                }
        );

    }

    /**
     * Wraps the profile returned by the server; when save builds it, the profile is never null.
     */
    public static final class ProfileModifyResult implements UseCase.Response {

        private final ModelProfile profile;

        public ProfileModifyResult(ModelProfile profile) {
            this.profile = profile;
        }

        public ModelProfile getProfile() {
            return profile;
        }
    }

    public static final class ProfileModifyParams implements UseCase.Request {

        private final String nickname;
        private final String profileDesc;
        private final String headIconFileId;
        private final String headIconAve;

        public ProfileModifyParams(String nickname, String profileDesc, String headIconFileId, String headIconAve) {
            this.nickname = nickname;
            this.profileDesc = profileDesc;
            // headIconAve is forwarded only together with a non-empty headIconFileId.
            this.headIconFileId = headIconFileId;  //新上传的imageid
            this.headIconAve = headIconAve;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfileDesc() {
            return profileDesc;
        }

        public String getHeadIconFileId() {
            return headIconFileId;
        }

        public String getHeadIconAve() {
            return headIconAve;
        }
    }

}
