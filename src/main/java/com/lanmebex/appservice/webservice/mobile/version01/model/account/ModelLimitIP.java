/*
 * A serializable, JSON-mapped description of one IP limit: the IP string, how it is matched, and
 * when the limit expires.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.platform.services.service.account.LimitMatchType;

import java.io.Serializable;
import java.util.Date;

/**
 * 限制IP
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelLimitIP implements Serializable {

    private String limitIP;

    /**
     * Defaults to LimitMatchType.WHOLE, so a new instance already has a match type, and the field
     * appears in the JSON unless it is set to null.
     */
    private LimitMatchType matchType = LimitMatchType.WHOLE;

    /**
     * Null until set, and left out of the JSON while it is null.
     */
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
