package com.lanmebex.motionbooks.model.setting;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which switch a notification setting view controls: 1 episode update push, 2 private chat
 * push, 3 generic update push, 4 system message push, 5 like notice, 6 comment notice.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({NotificationSettingType.EPISODE_UPDATE_PUSH, NotificationSettingType.PRIVATE_CHAT_PUSH,
        NotificationSettingType.GENERIC_UPDATE_PUSH, NotificationSettingType.SYSTEM_MESSAGE_PUSH,
        NotificationSettingType.LIKE_NOTICE, NotificationSettingType.COMMENT_NOTICE})
public @interface NotificationSettingType {
    int EPISODE_UPDATE_PUSH = 1;
    int PRIVATE_CHAT_PUSH = 2;
    int GENERIC_UPDATE_PUSH = 3;
    int SYSTEM_MESSAGE_PUSH = 4;
    int LIKE_NOTICE = 5;
    int COMMENT_NOTICE = 6;
}
