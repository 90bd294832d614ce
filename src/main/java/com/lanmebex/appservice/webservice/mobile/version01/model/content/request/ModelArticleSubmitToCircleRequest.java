/*
 * Request body with two string sets, article numbers and circle numbers, each required to be
 * non-null and non-empty when validated. Duplicates in either set collapse, and toString uses
 * ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Set;

import org.hibernate.validator.constraints.NotEmpty;

public class ModelArticleSubmitToCircleRequest implements ModelJsonRequestData {

    @NotEmpty
    private Set<String> articleNos;
    /**
     * Checked on its own, so an empty circleNos fails validation even when articleNos is filled.
     */
    @NotEmpty
    private Set<String> circleNos;

    public Set<String> getArticleNos() {
        return articleNos;
    }

    public void setArticleNos(Set<String> articleNos) {
        this.articleNos = articleNos;
    }

    public Set<String> getCircleNos() {
        return circleNos;
    }

    public void setCircleNos(Set<String> circleNos) {
        this.circleNos = circleNos;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
