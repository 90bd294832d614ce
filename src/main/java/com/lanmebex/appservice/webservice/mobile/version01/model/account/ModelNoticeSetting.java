/*
 * Serializable pair of notice switches, one for likes and one for comments.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;

public class ModelNoticeSetting implements Serializable {

    private boolean likeNotice;
    private boolean commentNotice;

    /**
     * Both switches start enabled, so both report true until a setter turns one off.
     */
    public ModelNoticeSetting() {
        this.likeNotice = true;
        this.commentNotice = true;
    }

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
}
