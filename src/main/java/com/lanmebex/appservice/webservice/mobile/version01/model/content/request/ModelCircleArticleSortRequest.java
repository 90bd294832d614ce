/*
 * Request body with a circle number and a map named articleOrders from string keys to Long values.
 * Neither field is constrained, so a null circleNo passes validation, unlike albumNo in the album
 * sort request.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content.request;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelJsonRequestData;

import java.util.Map;

public class ModelCircleArticleSortRequest implements ModelJsonRequestData {

    private String circleNo;
    /**
     * A null or empty map is accepted, and Long values may be null for any key.
     */
    private Map<String, Long> articleOrders;

    public String getCircleNo() {
        return circleNo;
    }

    public void setCircleNo(String circleNo) {
        this.circleNo = circleNo;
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
