/*
 * Same owner contract as ModelIArticleWithOwner but typed with the compact ModelProfileMini and
 * ModelCircleMini, and declared as a separate interface rather than a subtype.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleMini;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;

public interface ModelIArticleWithOwnerMini extends Serializable {

    String getArticleNo();

    String getOwnerNo();

    ModelType getOwnerDomain();

    /**
     * The return type differs from the full-owner interface, so code written against one cannot
     * take the other.
     */
    ModelProfileMini getProfileOwner();

    ModelCircleMini getCircleOwner();

    void setOwnerNo(String ownerNo);

    void setOwnerDomain(ModelType ownerDomain);

    void setProfileOwner(ModelProfileMini profileOwner);

    void setCircleOwner(ModelCircleMini circleOwner);

}
