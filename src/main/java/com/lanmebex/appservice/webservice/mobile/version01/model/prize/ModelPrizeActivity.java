/*
 * Serializable record of an activity: code and name, description, site, business type, channel,
 * availability window, validity status, creation and update dates, and three app numbers; toString
 * delegates to ReflectUtil.fieldsToString.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.prize;

import com.lanmebex.util.ReflectUtil;
import com.lanmebex.webcommon.model.ModelSite;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelPrizeActivity implements Serializable {

    /**
     * activityId is a primitive int and reads as 0 when unset, while every other field defaults to
     * null.
     */
    private int activityId;
    private String activityCode;
    private String activityName;
    private String activityDesc;
    private ModelSite site;
    private ModelType bizType;
    private String channel;
    /**
     * The start and end dates are mutable java.util.Date values, and nothing here checks that
     * start comes before end.
     */
    private Date availableStartDate;
    private Date availableEndDate;
    private ModelStatus validStatus;
    private Date createDate;
    private Date lastUpdateDate;
    private String rootAppNo;
    private String parentAppNo;
    private String appNo;

    @Override
    public String toString() {
        return ReflectUtil.fieldsToString(this);
    }

}
