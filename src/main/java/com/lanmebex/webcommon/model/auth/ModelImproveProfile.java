/*
 * Bean holding editable profile data: nickname, head icon image, tags and description. No field
 * carries a constraint, so any of them may be null.
 */
package com.lanmebex.webcommon.model.auth;

import com.lanmebex.webcommon.model.ModelTags;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;

public class ModelImproveProfile implements Serializable {

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像信息
     */
    private ModelGenericImage headIcon;

    /**
     * 标签
     */
    private ModelTags tags;

    /**
     * 描述
     */
    private String desc;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Holds a nested image object rather than a URL string, so JSON clients send an object here.
     */
    public ModelGenericImage getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(ModelGenericImage headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Tags are also a nested object, not a plain string.
     */
    public ModelTags getTags() {
        return tags;
    }

    public void setTags(ModelTags tags) {
        this.tags = tags;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
