/*
 * JSON request that names a single article by its number for an operation on that article.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import org.hibernate.validator.constraints.NotBlank;

public class ModelArticleOpRequest implements ModelJsonRequestData {

    @NotBlank
    private String articleNo;

    public ModelArticleOpRequest() {

    }

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

}
