/*
 * Declares the follow relation toward a user profile: a writable status, follow date and
 * last-access date, keyed by a read-only user number instead of a circle number.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelIProfileWithSocialStatus extends Serializable {

    String getUserNo();

    ModelRelationStatus getFollowStatus();

    void setFollowStatus(ModelRelationStatus followStatus);

    Date getFollowDate();

    void setFollowDate(Date followDate);

    Date getFollowLastAccessDate();

    void setFollowLastAccessDate(Date followLastAccessDate);

}
