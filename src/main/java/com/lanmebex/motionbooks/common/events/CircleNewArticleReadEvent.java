/*
 * Serializable event that pairs a circle number with one article list item, both set at
 * construction. Neither has a setter, so they stay as passed in.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

import java.io.Serializable;

public class CircleNewArticleReadEvent implements Serializable {

    private String circleNo;
    private ModelArticleListItem articleListItem;

    public CircleNewArticleReadEvent(String circleNo, ModelArticleListItem articleListItem) {
        this.circleNo = circleNo;
        this.articleListItem = articleListItem;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public ModelArticleListItem getArticleListItem() {
        return articleListItem;
    }

}
