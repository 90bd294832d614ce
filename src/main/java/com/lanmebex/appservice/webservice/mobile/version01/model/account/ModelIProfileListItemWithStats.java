/*
 * Compact stats contract for a profile list item: a read-only user number and five settable
 * counters. All of them have the same signatures as in ModelIProfileWithStats, so one class can
 * implement both.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import java.io.Serializable;

public interface ModelIProfileListItemWithStats extends Serializable {
    String getUserNo();

    int getFollowTagAmount();

    void setFollowTagAmount(int followTagAmount);

    int getValidGenericAmount();

    void setValidGenericAmount(int validGenericAmount);

    int getValidEpisodeAmount();

    void setValidEpisodeAmount(int validEpisodeAmount);

    int getFollowAmount();

    void setFollowAmount(int followAmount);

    int getFanAmount();

    void setFanAmount(int fanAmount);
}
