/*
 * Interface for a tag's relation state as a ModelRelationStatus and the date of that relation,
 * keyed by a read-only tag id.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelITagItemInSocial extends Serializable {

    long getTagId();

    ModelRelationStatus getRelationStatus();

    Date getRelationDate();

    void setRelationStatus(ModelRelationStatus relationStatus);

    void setRelationDate(Date relationDate);

}
