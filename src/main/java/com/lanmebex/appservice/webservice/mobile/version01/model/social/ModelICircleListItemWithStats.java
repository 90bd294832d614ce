/*
 * Declares the count view of a circle list entry: eight int counts covering valid,
 * managerial-operation, applied and ready activity, plus the hotness value, each with a getter and
 * setter and keyed by a read-only getCircleNo(). Unlike ModelICircleWithStats it has no plain
 * generic, member, fan or episode totals. Both ModelCircleListItem and ModelCircleMini implement
 * it.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import java.io.Serializable;

public interface ModelICircleListItemWithStats extends Serializable {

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

    int getHotSum();

    void setHotSum(int hotSum);
}
