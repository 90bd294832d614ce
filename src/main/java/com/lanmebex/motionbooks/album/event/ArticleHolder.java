/*
 * Wraps a single ModelArticle reference that is fixed at construction and handed back unchanged
 * through its getter.
 */
package com.lanmebex.motionbooks.album.event;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;

public class ArticleHolder {

    private final ModelArticle article;

    public ArticleHolder(ModelArticle article) {
        this.article = article;
    }

    public ModelArticle getArticle() {
        return article;
    }

}
