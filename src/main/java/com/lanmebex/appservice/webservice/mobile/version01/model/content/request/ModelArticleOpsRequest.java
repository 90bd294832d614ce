/*
 * Request body holding a set of article numbers that validation requires to be non-null and
 * non-empty; because it is a Set, duplicate numbers collapse to one.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Set;

import org.hibernate.validator.constraints.NotEmpty;

public class ModelArticleOpsRequest implements ModelJsonRequestData {

    @NotEmpty
    private Set<String> articleNos;

    public Set<String> getArticleNos() {
        return articleNos;
    }

    public void setArticleNos(Set<String> articleNos) {
        this.articleNos = articleNos;
    }
}
