/*
 * Declares the follow relation toward a tag, with the same three writable follow members as the
 * circle and profile views, but keyed by a numeric long tag id instead of a string number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelITagItemWithSocialStatus extends Serializable {

    long getTagId();

    ModelRelationStatus getFollowStatus();

    void setFollowStatus(ModelRelationStatus followStatus);

    Date getFollowDate();

    void setFollowDate(Date followDate);

    Date getFollowLastAccessDate();

    void setFollowLastAccessDate(Date followLastAccessDate);

}
