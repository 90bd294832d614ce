/*
 * Event payload holding one article list item in a final field, as given and possibly null.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

public class ArticleEvent {

    private final ModelArticleListItem article;

    public ArticleEvent(ModelArticleListItem article) {
        this.article = article;
    }

    public ModelArticleListItem getArticle() {
        return article;
    }
}
