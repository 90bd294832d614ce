/*
 * Holds a user's five push-notification switches as independent booleans that can be serialized.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;

public class ModelPushSetting implements Serializable {

    /**
     * Every switch starts true, so a newly constructed setting has all pushes on until a setter
     * turns one off. No code here makes allowPush override or change the other four; each setter
     * touches only its own field.
     */
    private boolean allowPush = true;
    private boolean episodeUpdatePush = true;
    private boolean privateChatPush = true;
    private boolean genericUpdatePush = true;
    private boolean systemMessagePush = true;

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

    public boolean isPrivateChatPush() {
        return privateChatPush;
    }

    public void setPrivateChatPush(boolean privateChatPush) {
        this.privateChatPush = privateChatPush;
    }

    public boolean isGenericUpdatePush() {
        return genericUpdatePush;
    }

    public void setGenericUpdatePush(boolean genericUpdatePush) {
        this.genericUpdatePush = genericUpdatePush;
    }

    public boolean isSystemMessagePush() {
        return systemMessagePush;
    }

    public void setSystemMessagePush(boolean systemMessagePush) {
        this.systemMessagePush = systemMessagePush;
    }

}
