/*
 * Interface for a tag's three counters, episode, generic and fan amounts, keyed by a read-only tag
 * id; ModelTagItem implements it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import java.io.Serializable;

public interface ModelITagItemWithStats extends Serializable {

    public long getTagId();

    public int getEpisodeAmount();

    public int getGenericAmount();

    public int getFanAmount();

    public void setEpisodeAmount(int episodeAmount);

    public void setGenericAmount(int genericAmount);

    public void setFanAmount(int fanAmount);

}
