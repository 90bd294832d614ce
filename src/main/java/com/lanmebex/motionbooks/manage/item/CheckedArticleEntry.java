/*
 * Holds a title, a checked flag and an article list item, all set in the constructor; with no
 * setters, a different checked state needs a new entry.
 */
package com.lanmebex.motionbooks.manage.item;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

public class CheckedArticleEntry {

    private String title;

    private boolean checked;

    private ModelArticleListItem article;

    public CheckedArticleEntry(String title, boolean checked, ModelArticleListItem article) {
        this.title = title;
        this.checked = checked;
        this.article = article;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public ModelArticleListItem getArticle() {
        return article;
    }

}
