/*
 * Exposes a read-only special number and writable valid episode and generic counts, so callers can
 * fill in those counts on any implementing item.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import java.io.Serializable;

public interface ModelISpecialListItemWithStats extends Serializable
{

    String getSpecialNo();
    
    int getValidEpisodeAmount();

    void setValidEpisodeAmount(int validEpisodeAmount);

    int getValidGenericAmount();

    void setValidGenericAmount(int validGenericAmount);
}
