/*
 * Contract for a profile within a social relation, with a read-only user number and a settable
 * relation status and relation date.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelIProfileInSocial extends Serializable {

    ModelRelationStatus getRelationStatus();

    void setRelationStatus(ModelRelationStatus relationStatus);

    Date getRelationDate();

    void setRelationDate(Date relationDate);

    String getUserNo();
}
