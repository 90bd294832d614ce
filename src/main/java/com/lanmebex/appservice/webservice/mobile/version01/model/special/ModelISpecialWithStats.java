/*
 * Extends the list-item stats with total episode and generic counts and a hot sum, all writable,
 * while the special number stays read-only.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import java.io.Serializable;

public interface ModelISpecialWithStats extends Serializable
{

    String getSpecialNo();

    int getEpisodeAmount();

    void setEpisodeAmount(int episodeAmount);

    int getGenericAmount();

    void setGenericAmount(int genericAmount);

    int getValidEpisodeAmount();

    void setValidEpisodeAmount(int validEpisodeAmount);

    int getValidGenericAmount();

    void setValidGenericAmount(int validGenericAmount);
    
    int getHotSum();

    void setHotSum(int hotSum);
}
