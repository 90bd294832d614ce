/*
 * Declares the caller's follow and manage relations to a circle: each has a writable status and
 * two dates, and the manage side adds a managePrivilege flag, with getCircleNo() read-only. Its
 * follow methods have the same signatures as those in ModelIProfileWithSocialStatus and
 * ModelITagItemWithSocialStatus.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelICircleWithSocialStatus extends Serializable {

    String getCircleNo();

    ModelRelationStatus getFollowStatus();

    void setFollowStatus(ModelRelationStatus followStatus);

    Date getFollowDate();

    void setFollowDate(Date followDate);

    Date getFollowLastAccessDate();

    void setFollowLastAccessDate(Date followLastAccessDate);

    ModelRelationStatus getManageStatus();

    void setManageStatus(ModelRelationStatus manageStatus);

    Date getManageDate();

    void setManageDate(Date manageDate);

    Date getManageLastAccessDate();

    void setManageLastAccessDate(Date manageLastAccessDate);

    boolean isManagePrivilege();

    void setManagePrivilege(boolean managePrivilege);

}
