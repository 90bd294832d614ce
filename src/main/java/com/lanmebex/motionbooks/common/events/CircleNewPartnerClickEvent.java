/*
 * Serializable event that pairs a circle number with one profile list item, both set at
 * construction. Neither has a setter, so they stay as passed in.
 */
package com.lanmebex.motionbooks.common.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;

import java.io.Serializable;

public class CircleNewPartnerClickEvent implements Serializable {

    private String circleNo;
    private ModelProfileListItem profileListItem;

    public CircleNewPartnerClickEvent(String circleNo, ModelProfileListItem profileListItem) {
        this.circleNo = circleNo;
        this.profileListItem = profileListItem;
    }

    public String getCircleNo() {
        return circleNo;
    }

    public ModelProfileListItem getProfileListItem() {
        return profileListItem;
    }

}
