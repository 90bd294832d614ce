/*
 * Pairs a display title with the article list item it refers to; both are set once in the
 * constructor and only read back through getters.
 */
package com.lanmebex.motionbooks.manage.item;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

public class ArticleEntry {

    private String title;

    private ModelArticleListItem article;

    public ArticleEntry(String title, ModelArticleListItem article) {
        this.title = title;
        this.article = article;
    }

    public String getTitle() {
        return title;
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

}
