/*
 * Pairs an article number with its ModelStatus as a small Serializable holder. Java serialization
 * of an instance succeeds only when the held ModelStatus is itself serializable or is null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;

public class ModelArticleStatus implements Serializable {
    
    private String articleNo;
    private ModelStatus validStatus;

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }

}
