/*
 * JSON request that sets or clears the unlike flag on one article, identified by its number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request;

import com.lanmebex.appservice.webservice.mobile.version01.model.AbstractModelJsonRequestData;
import com.lanmebex.util.ReflectUtil;

import org.hibernate.validator.constraints.NotBlank;

public class ModelArticleUnLikeRequest extends AbstractModelJsonRequestData {

    /**
     * Required: validation rejects null, empty or whitespace-only numbers.
     */
    @NotBlank
    private String articleNo;

    /**
     * Primitive with no initializer, so a request that omits it means false.
     */
    private boolean unLiked;

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public boolean isUnLiked() {
        return unLiked;
    }

    public void setUnLiked(boolean unLiked) {
        this.unLiked = unLiked;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
