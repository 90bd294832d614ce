/*
 * Interface for an article that carries its owner: an owner number and domain type, plus one slot
 * for a profile owner and one for a circle owner, both typed as list items.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;

public interface ModelIArticleWithOwner extends Serializable {

    String getArticleNo();

    String getOwnerNo();

    ModelType getOwnerDomain();

    /**
     * Both owner slots exist side by side; the interface does not tie either one to a particular
     * ownerDomain value.
     */
    ModelProfileListItem getProfileOwner();

    ModelCircleListItem getCircleOwner();

    void setOwnerNo(String ownerNo);

    void setOwnerDomain(ModelType ownerDomain);

    void setProfileOwner(ModelProfileListItem profileOwner);

    void setCircleOwner(ModelCircleListItem circleOwner);

}
