/*
 * Declares the same three tag counters as ModelITagItemWithStats without extending it;
 * ModelTagListItem implements this one instead.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import java.io.Serializable;

public interface ModelITagListItemWithStats extends Serializable {

    long getTagId();

    int getEpisodeAmount();

    int getGenericAmount();

    int getFanAmount();

    void setEpisodeAmount(int episodeAmount);

    void setGenericAmount(int genericAmount);

    void setFanAmount(int fanAmount);

}
