/*
 * Request body naming an album and carrying a map named articleOrders from string keys to Long
 * values. Only albumNo is constrained, and toString delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Map;

import org.hibernate.validator.constraints.NotBlank;

public class ModelAlbumArticleSortRequest implements ModelJsonRequestData {

    @NotBlank
    private String albumNo;
    /**
     * Has no constraint, so a null or empty map passes validation.
     */
    private Map<String, Long> articleOrders;

    public String getAlbumNo() {
        return albumNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public Map<String, Long> getArticleOrders() {
        return articleOrders;
    }

    public void setArticleOrders(Map<String, Long> articleOrders) {
        this.articleOrders = articleOrders;
    }

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
