/*
 * Serializable bean for an IP limit entry: the IP text, how it is matched and when the entry
 * expires.
 */
package com.lanmebex.webcommon.model;

import com.lanmebex.platform.services.service.account.LimitMatchType;

import java.io.Serializable;
import java.util.Date;

public class ModelLimitIP implements Serializable {

    private String limitIP;

    /**
     * Starts as LimitMatchType.WHOLE and keeps that unless setMatchType replaces it, which may
     * also set null.
     */
    private LimitMatchType matchType = LimitMatchType.WHOLE;

    private Date expireDate;

    public String getLimitIP() {
        return limitIP;
    }

    public void setLimitIP(String limitIP) {
        this.limitIP = limitIP;
    }

    public LimitMatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(LimitMatchType matchType) {
        this.matchType = matchType;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }
}
