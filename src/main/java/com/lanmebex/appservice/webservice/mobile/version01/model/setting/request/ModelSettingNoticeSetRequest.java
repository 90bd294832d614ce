/*
 * Request body that sets two notification switches, one for likes and one for comments, on top of
 * AbstractModelJsonRequestData; toString delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.setting.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

public class ModelSettingNoticeSetRequest extends AbstractModelJsonRequestData {

    /**
     * Both flags start true, so a flag the caller never sets stays enabled; only an explicit false
     * turns one off.
     */
    private boolean likeNotice = true;
    private boolean commentNotice = true;

    public boolean isLikeNotice() {
        return likeNotice;
    }

    public void setLikeNotice(boolean likeNotice) {
        this.likeNotice = likeNotice;
    }

    public boolean isCommentNotice() {
        return commentNotice;
    }

    public void setCommentNotice(boolean commentNotice) {
        this.commentNotice = commentNotice;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
