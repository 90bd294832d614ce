/*
 * Serializable event that pairs an article number with a liked flag, both fixed at construction;
 * the getter is named getArticleNO.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class LikeEvent implements Serializable {

    private String articleNo;
    private boolean liked;

    public LikeEvent(String articleNo, boolean liked) {
        this.articleNo = articleNo;
        this.liked = liked;
    }

    public String getArticleNO() {
        return articleNo;
    }

    public boolean isLiked() {
        return liked;
    }

}
