/*
 * Carries one ModelArticle, set once in the constructor and returned as it is by the only
 * accessor.
 */
package com.lanmebex.motionbooks.album.event;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;

public class ArticleItem {

    private final ModelArticle article;

    public ArticleItem(ModelArticle article) {
        this.article = article;
    }

    public ModelArticle getArticle() {
        return article;
    }

}
