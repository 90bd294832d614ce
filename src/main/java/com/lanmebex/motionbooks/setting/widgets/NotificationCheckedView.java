/*
 * A checkable text row that toggles one push or notice preference for the logged-in user.
 * setSettingType chooses the preference and loads its state from the cached session profile. A
 * click flips the check and sends the sibling flags with it, taking only the chosen one from the
 * check. On success the cached profile is updated and saved; on error, setSettingType reloads the
 * check from the unchanged profile. settingType keeps its int default until setSettingType runs
 * while the user is logged in.
 */
package com.lanmebex.motionbooks.setting.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelNoticeSetting;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelPushSetting;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.actions.PrivatePushSetAction;
import com.lanmebex.motionbooks.common.analytics.SessionManager;
import com.lanmebex.motionbooks.common.codes.PushType;
import com.lanmebex.motionbooks.settings.NoticeSettingTask;
import com.lanmebex.motionbooks.ServiceLocator;

public class NotificationCheckedView extends AppCompatCheckedTextView implements View.OnClickListener {

    /**
     * These three are obtained in init() from ServiceLocator and stay null in the layout editor,
     * where init() returns early.
     */
    private TaskRunner useCaseHandler;

    private PrivatePushSetAction updateNotificationUseCase;

    private NoticeSettingTask updateNoticeSettingUseCase;

    /**
     * Set by setSettingType; it decides which flag the check mirrors and which of the two server
     * requests saveSetting sends.
     */
    @PushType.PushTypeDef
    private int settingType;

    public NotificationCheckedView(Context context) {
        super(context);
        init();
    }

    public NotificationCheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationCheckedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout preview has no app services, so the lookups and the click listener are
        // skipped there.
        if (isInEditMode()) {
            return;
        }
        useCaseHandler = ServiceLocator.provideUseCaseHandler();
        updateNotificationUseCase = ServiceLocator.providePrivatePushSetAction(getContext());
        updateNoticeSettingUseCase = ServiceLocator.provideNoticeSettingTask(getContext());
        // The view is its own click listener; any later setOnClickListener call on it would
        // replace this one and stop saving.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While logged out a click does nothing at all: the check is not flipped and nothing is
        // sent.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        // The check flips before the request so the new state shows at once; saveSetting then
        // reads it back through isChecked().
        setChecked(!isChecked());
        saveSetting();
    }

    /**
     * 设置推送设置类型
     */
    public void setSettingType(@PushType.PushTypeDef int type) {
        // While logged out, neither settingType nor the check changes, so the row keeps its
        // previous state.
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        this.settingType = type;
        ModelProfile profile = SessionManager.getInstance().getProfile();
        if (profile != null) {
            ModelPushSetting pushSetting = profile.getPushSetting();//推送设置
            // Missing sub-settings are created and attached to the cached profile, so saveSetting
            // can read them later; a new object reports its default flags.
            if (pushSetting == null) {
                pushSetting = new ModelPushSetting();
                profile.setPushSetting(pushSetting);
            }
            ModelNoticeSetting noticeSetting = profile.getNoticeSetting();//点赞、评论通知设置
            if (noticeSetting == null) {
                noticeSetting = new ModelNoticeSetting();
                profile.setNoticeSetting(noticeSetting);
            }
            // A type outside these six leaves the check as it was.
            switch (type) {
                case PushType.MOBOO:     //作品更新推送
                    setChecked(pushSetting.isEpisodeUpdatePush());
                    break;
                case PushType.PRIVATE_MESSAGE:     //聊天消息推送
                    setChecked(pushSetting.isPrivateChatPush());
                    break;
                case PushType.GENERIC:     //通用更新推送
                    setChecked(pushSetting.isGenericUpdatePush());
                    break;
                case PushType.SYSTEM_MESSAGE:     //系统消息推送
                    setChecked(pushSetting.isSystemMessagePush());
                    break;
                case PushType.NOTICE_LIKE:     //点赞推送
                    setChecked(noticeSetting.isLikeNotice());
                    break;
                case PushType.NOTICE_COMMENT:     //评论推送
                    setChecked(noticeSetting.isCommentNotice());
                    break;
            }
        }
    }

    private void saveSetting() {
        String userId = SessionManager.getInstance().getAppInfo().userId;
        final ModelProfile profile = SessionManager.getInstance().getProfile();
        // A request is sent only with a non-empty user id and a cached profile; otherwise the
        // flipped check stays as shown and is not reverted.
        if (!TextUtils.isEmpty(userId) && profile != null) {
            // The four push types go through PrivatePushSetAction, which takes every push flag in
            // one request; like and comment go through NoticeSettingTask instead.
            if (settingType != PushType.NOTICE_LIKE && settingType != PushType.NOTICE_COMMENT) {//不是点赞，评论推送
                ModelPushSetting pushSetting = profile.getPushSetting();//推送设置
                // Current values are copied and only the one for settingType is replaced. Example:
                // with GENERIC, stored episode=true and generic=false, and the check now true, the
                // request carries episode=true and generic=true, with the rest as stored; allow is
                // always passed through unchanged.
                final boolean allow = pushSetting.isAllowPush();//接受推送
                boolean episodeUpdate = pushSetting.isEpisodeUpdatePush();//作品更新推送
                boolean privateChat = pushSetting.isPrivateChatPush();//私信消息推送
                boolean genericUpdate = pushSetting.isGenericUpdatePush();//通用更新推送
                boolean systemMessage = pushSetting.isSystemMessagePush();//系统消息推送
                switch (settingType) {
                    case PushType.MOBOO://作品更新推送
                        episodeUpdate = isChecked();
                        break;
                    case PushType.PRIVATE_MESSAGE://聊天消息推送
                        privateChat = isChecked();
                        break;
                    case PushType.GENERIC://通用更新推送
                        genericUpdate = isChecked();
                        break;
                    case PushType.SYSTEM_MESSAGE://系统消息推送
                        systemMessage = isChecked();
                        break;
                }
                PrivatePushSetAction.PrivatePushSetRequest params = new PrivatePushSetAction.PrivatePushSetRequest(
                        userId,
                        allow,
                        episodeUpdate,
                        genericUpdate,
                        privateChat,
                        systemMessage);
                // Captured so that the callback updates the same object that supplied the
                // request's values.
                final ModelPushSetting finalPushSetting = pushSetting;
                useCaseHandler.execute(updateNotificationUseCase, params,
                        new UseCase.Callback<PrivatePushSetAction.PrivatePushSetResult>() {
                            @Override
                            public void onSuccess(PrivatePushSetAction.PrivatePushSetResult response) {
                                ModelProfile profile = SessionManager.getInstance().getProfile();
                                // Only the flag for settingType is written back; the sibling flags
                                // were sent with their stored values and need no change.
                                switch (settingType) {
                                    case PushType.MOBOO://作品更新推送
                                        finalPushSetting.setEpisodeUpdatePush(isChecked());
                                        break;
                                    case PushType.PRIVATE_MESSAGE://聊天消息推送
                                        finalPushSetting.setPrivateChatPush(isChecked());
                                        break;
                                    case PushType.GENERIC://通用更新推送
                                        finalPushSetting.setGenericUpdatePush(isChecked());
                                        break;
                                    case PushType.SYSTEM_MESSAGE://系统消息推送
                                        finalPushSetting.setSystemMessagePush(isChecked());
                                        break;
                                }
                                SessionManager.getInstance().saveProfile(profile);
                            }

                            // On failure the cached profile is left untouched and the check is
                            // reset from it on the main thread (this callback runs on a network
                            // thread).
                            @Override
                            public void onError(int errorCode, String message) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSettingType(settingType);
                                    }
                                });
                            }
                        });
            } else {//点赞或评论推送
                // Like and comment travel in one request, so both current values are sent and only
                // the one for settingType takes the check.
                final ModelNoticeSetting noticeSetting = profile.getNoticeSetting();
                boolean like = noticeSetting.isLikeNotice();//点赞
                boolean comment = noticeSetting.isCommentNotice();//评论
                switch (settingType) {
                    case PushType.NOTICE_LIKE://点赞推送
                        like = isChecked();
                        break;
                    case PushType.NOTICE_COMMENT://评论推送
                        comment = isChecked();
                        break;
                }
                NoticeSettingTask.NoticeSettingParams params = new NoticeSettingTask.NoticeSettingParams(
                        userId, like, comment);
                useCaseHandler.execute(updateNoticeSettingUseCase, params,
                        new UseCase.Callback<NoticeSettingTask.NoticeSettingResult>() {
                            @Override
                            public void onSuccess(NoticeSettingTask.NoticeSettingResult response) {
                                switch (settingType) {
                                    case PushType.NOTICE_LIKE://点赞推送
                                        noticeSetting.setLikeNotice(isChecked());
                                        break;
                                    case PushType.NOTICE_COMMENT://评论推送
                                        noticeSetting.setCommentNotice(isChecked());
                                        break;
                                }
                                // profile is the object captured before the request, and
                                // noticeSetting belongs to it, so saving it persists the changed
                                // flag.
                                SessionManager.getInstance().saveProfile(profile);
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                // Same revert as in the push branch: setSettingType re-reads the
                                // like or comment flag from the unchanged profile on the UI
                                // thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSettingType(settingType);
                                    }
                                });
                            }
                        });
            }
        }
    }
}
