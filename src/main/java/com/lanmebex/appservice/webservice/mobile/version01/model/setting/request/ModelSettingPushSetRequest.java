/*
 * Request body for push preferences: a master allowPush flag, four per-category flags for episode
 * updates, generic updates, private chat and system messages, and a pushToken string. toString
 * delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.setting.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

public class ModelSettingPushSetRequest extends AbstractModelJsonRequestData {

    /**
     * Every flag starts true, so a flag the caller never sets stays enabled, and leaving a
     * category out cannot disable it; only an explicit false does.
     */
    private boolean allowPush = true;
    /**
     * The category flags are stored independently of allowPush; nothing in this class changes them
     * when the master flag is false.
     */
    private boolean episodeUpdatePush = true;
    private boolean genericUpdatePush = true;
    private boolean privateChatPush = true;
    private boolean systemMessagePush = true;
    /**
     * pushToken has no default and no validation, so it is null unless the request supplies one.
     */
    private String pushToken;

    public boolean isAllowPush() {
        return allowPush;
    }

    public void setAllowPush(boolean allowPush) {
        this.allowPush = allowPush;
    }

    public boolean isEpisodeUpdatePush() {
        return episodeUpdatePush;
    }

    public void setEpisodeUpdatePush(boolean episodeUpdatePush) {
        this.episodeUpdatePush = episodeUpdatePush;
    }

    public boolean isGenericUpdatePush() {
        return genericUpdatePush;
    }

    public void setGenericUpdatePush(boolean genericUpdatePush) {
        this.genericUpdatePush = genericUpdatePush;
    }

    public boolean isPrivateChatPush() {
        return privateChatPush;
    }

    public void setPrivateChatPush(boolean privateChatPush) {
        this.privateChatPush = privateChatPush;
    }

    public boolean isSystemMessagePush() {
        return systemMessagePush;
    }

    public void setSystemMessagePush(boolean systemMessagePush) {
        this.systemMessagePush = systemMessagePush;
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * The token is stored unchanged, with no trimming and no blank check.
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
