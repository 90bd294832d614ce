/*
 * Declares a wider count view of a circle than ModelICircleListItemWithStats. It has the same
 * valid, operation, applied, ready and hotness members, plus four plain totals for generic posts,
 * members, fans and episodes alongside their valid counterparts. Each of the thirteen counts is an
 * int with a getter and setter, keyed by a read-only getCircleNo(). An implementing class must
 * supply all thirteen pairs, and ModelCircleListItem and ModelCircleMini both lack the four plain
 * totals.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import java.io.Serializable;

public interface ModelICircleWithStats extends Serializable {

    String getCircleNo();

    int getValidEpisodeAmount();

    void setValidEpisodeAmount(int validEpisodeAmount);

    int getValidGenericAmount();

    void setValidGenericAmount(int validGenericAmount);

    int getValidMemberAmount();

    void setValidMemberAmount(int validMemberAmount);

    int getValidFanAmount();

    void setValidFanAmount(int validFanAmount);

    int getManageOpsAmount();

    void setManageOpsAmount(int manageOpsAmount);

    int getAppliedEpisodeAmount();

    void setAppliedEpisodeAmount(int appliedEpisodeAmount);

    int getReadyEpisodeAmount();

    void setReadyEpisodeAmount(int readyEpisodeAmount);

    int getAppliedManagerAmount();

    void setAppliedManagerAmount(int appliedManagerAmount);

    int getGenericAmount();

    void setGenericAmount(int genericAmount);

    int getMemberAmount();

    void setMemberAmount(int memberAmount);

    int getFanAmount();

    void setFanAmount(int fanAmount);

    int getEpisodeAmount();

    void setEpisodeAmount(int episodeAmount);

    int getHotSum();

    void setHotSum(int hotSum);
}
