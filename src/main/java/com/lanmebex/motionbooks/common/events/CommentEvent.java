/*
 * Holds an article number, the comment and an added flag, all fixed at construction and read only
 * through getters; isAdded returning false stands for the removal case.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;

/**
 * Carries a comment that was added to (or removed from) an article.
 */
public class CommentEvent {

    private String articleNo;
    private ModelComment comment;
    private boolean added;

    public CommentEvent(String articleNo, ModelComment comment, boolean added) {
        this.articleNo = articleNo;
        this.comment = comment;
        this.added = added;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public ModelComment getComment() {
        return comment;
    }

    public boolean isAdded() {
        return added;
    }
}
