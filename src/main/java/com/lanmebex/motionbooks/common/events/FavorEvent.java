/*
 * Serializable event that pairs an article number with a favored flag, both fixed at construction;
 * the getter is named getArticleNO.
 */
package com.lanmebex.motionbooks.common.events;

import java.io.Serializable;

public class FavorEvent implements Serializable {

    private String articleNo;
    private boolean favored;

    public FavorEvent(String articleNo, boolean favored) {
        this.articleNo = articleNo;
        this.favored = favored;
    }

    public String getArticleNO() {
        return articleNo;
    }

    public boolean isFavored() {
        return favored;
    }

}
