/*
 * Bundles a short profile, its stats and one page of full articles into a single Serializable
 * response object. Callers fill each part through its own setter, and nothing is checked or
 * defaulted, so any part left unset stays null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleFull;
import com.lanmebex.util.PageRows;
import com.lanmebex.util.ReflectUtil;

import java.io.Serializable;

public class ModelProfileSimpleWithArticles implements Serializable {

    //个人摘要信息
    private ModelProfileSimple profile;
    //个人统计信息
    private ModelStats stats;
    //个人文章列表
    private PageRows<ModelArticleFull> articlePageRows;

    public ModelProfileSimple getProfile() {
        return profile;
    }

    public void setProfile(ModelProfileSimple profile) {
        this.profile = profile;
    }

    public ModelStats getStats() {
        return stats;
    }

    public void setStats(ModelStats stats) {
        this.stats = stats;
    }

    public PageRows<ModelArticleFull> getArticlePageRows() {
        return articlePageRows;
    }

    public void setArticlePageRows(PageRows<ModelArticleFull> articlePageRows) {
        this.articlePageRows = articlePageRows;
    }

    /**
     * Leaves the string format to ReflectUtil.fieldsToString instead of a hand-written list, so
     * adding or removing a field here needs no change to this method.
     */
    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
