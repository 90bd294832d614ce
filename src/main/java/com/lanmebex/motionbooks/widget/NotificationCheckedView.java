/*
 * Binds one checkable row to one field of the logged-in user's push or notice settings, and sends
 * the change to the server when tapped. setSettingType picks the field and loads the checked state
 * from the session profile: 1 to 4 are push settings, 5 and 6 are notice settings. A tap flips the
 * check mark. saveSetting then builds update params from the current values of that settings
 * object, replaces only the chosen field, and hands them to the service executor with a callback.
 * Nothing happens when no user is logged in.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelNoticeSetting;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelPushSetting;
import com.lanmebex.core.service.ServiceExecutor;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.domain.setting.NoticeSettingUpdate;
import com.lanmebex.motionbooks.domain.setting.PushSettingUpdate;
import com.lanmebex.motionbooks.model.setting.NotificationSettingType;
import com.lanmebex.motionbooks.utils.SessionManager;

public class NotificationCheckedView extends AppCompatCheckedTextView implements View.OnClickListener{
    /**
     * Defaults to 0, which matches no case, until setSettingType stores a value.
     */
    @NotificationSettingType
    int settingType;

    private ServiceExecutor service;
    private PushSettingUpdate pushSettingService;
    private NoticeSettingUpdate noticeSettingService;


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

    private void init(){
        // In the layout editor no services are looked up and no click listener is set, so the view
        // does nothing there.
        if(!this.isInEditMode()){
            this.service = ServiceLocator.provideService();
            this.pushSettingService = ServiceLocator.providePushSettingService(getContext());
            this.noticeSettingService = ServiceLocator.provideNoticeSettingService(getContext());

            this.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(!SessionManager.getInstance().isLoggedIn()){return;}

        // saveSetting reads isChecked, so the toggle must come before the save.
        setChecked(!isChecked());
        saveSetting();
    }

    public void setSettingType(@NotificationSettingType int settingType) {
        // When logged out, the type is not stored and the checked state is left as it is.
        if(!SessionManager.getInstance().isLoggedIn()){return;}

        this.settingType = settingType;

        ModelProfile profile = SessionManager.getInstance().getProfile();

        if(profile == null){return;}

        ModelPushSetting pushSetting = profile.getPushSetting();
        // A missing settings object is created empty and attached to the profile, so later reads
        // through the profile find it.
        if(pushSetting == null){
            pushSetting = new ModelPushSetting();
            profile.setPushSetting(pushSetting);
        }

        ModelNoticeSetting noticeSetting = profile.getNoticeSetting();
        if(noticeSetting == null){
            noticeSetting = new ModelNoticeSetting();
            profile.setNoticeSetting(noticeSetting);
        }

        // Types outside 1 to 6 leave the checked state as it is.
        switch (settingType){
            case 1:
                setChecked(pushSetting.isEpisodeUpdatePush());
                break;
            case 2:
                setChecked(pushSetting.isPrivateChatPush());
                break;
            case 3:
                setChecked(pushSetting.isGenericUpdatePush());
                break;
            case 4:
                setChecked(pushSetting.isSystemMessagePush());
                break;
            case 5:
                setChecked(noticeSetting.isLikeNotice());
                break;
            case 6:
                setChecked(noticeSetting.isCommentNotice());
                break;
        }
    }

    private void saveSetting(){
        String userId = SessionManager.getInstance().getUser().userId;
        ModelProfile profile = SessionManager.getInstance().getProfile();

        // An empty user id or a missing profile ends the save with no request; the toggle already
        // made in onClick stays.
        if(TextUtils.isEmpty(userId) || profile == null){return;}

        // types 5 and 6 are notice settings, the others are push settings
        if(settingType == 5 || settingType == 6){
            ModelNoticeSetting noticeSetting = profile.getNoticeSetting();

            // Both notice fields are sent; the one not being changed keeps its stored value.
            boolean like = noticeSetting.isLikeNotice();
            boolean comment = noticeSetting.isCommentNotice();

            switch (settingType){
                case 5:
                    like = isChecked();
                    break;
                case 6:
                    comment = isChecked();
                    break;
            }

            NoticeSettingUpdate.NoticeSettingUpdateParams params = new NoticeSettingUpdate.NoticeSettingUpdateParams(userId, like, comment);

            // The callback receives this view, the notice settings and the profile.
            service.a(noticeSettingService, params, new NoticeSettingCallback(this, noticeSetting, profile));
        }else{
            ModelPushSetting pushSetting = profile.getPushSetting();

            // The overall allow flag is sent unchanged; only the field for the chosen type, 1 to
            // 4, is replaced.
            boolean allow = pushSetting.isAllowPush();
            boolean epUpdate = pushSetting.isEpisodeUpdatePush();
            boolean chat = pushSetting.isPrivateChatPush();
            boolean update = pushSetting.isGenericUpdatePush();
            boolean message = pushSetting.isSystemMessagePush();

            switch (settingType){
                case 1:
                    epUpdate = isChecked();
                    break;
                case 2:
                    chat = isChecked();
                    break;
                case 3:
                    update = isChecked();
                    break;
                case 4:
                    message = isChecked();
                    break;
            }
            // The constructor takes update before chat, which is not the order the locals are
            // declared in.
            PushSettingUpdate.PushSettingUpdateParams params =
                    new PushSettingUpdate.PushSettingUpdateParams(userId, allow, epUpdate, update, chat, message);

            service.a(pushSettingService, params, new PushSettingCallback(this, pushSetting));
        }

    }
}
