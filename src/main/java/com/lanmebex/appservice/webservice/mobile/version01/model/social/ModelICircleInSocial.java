/*
 * Declares a circle seen through the caller's relation to it: a writable relation status and date,
 * plus three int notice counts for episodes, generic posts and managers. getCircleNo() is
 * read-only here, so the identifier must be set through the implementing class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelICircleInSocial extends Serializable {

    String getCircleNo();

    ModelRelationStatus getRelationStatus();

    void setRelationStatus(ModelRelationStatus relationStatus);

    Date getRelationDate();

    void setRelationDate(Date relationDate);

    int getEpisodeNoticeAmount();

    void setEpisodeNoticeAmount(int episodeNoticeAmount);

    int getGenericNoticeAmount();

    void setGenericNoticeAmount(int genericNoticeAmount);

    int getManagerNoticeAmount();

    void setManagerNoticeAmount(int managerNoticeAmount);
}
