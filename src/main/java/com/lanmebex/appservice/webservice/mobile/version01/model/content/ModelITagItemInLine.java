/*
 * Interface for a tag's position in a line, by tag id: its order, status and date, all settable
 * except the id.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelITagItemInLine extends Serializable {

    long getTagId();

    /**
     * The order is a long, unlike the int counters on the stats interfaces.
     */
    long getLineOrder();

    ModelStatus getLineStatus();

    Date getLineDate();

    void setLineOrder(long lineOrder);

    void setLineStatus(ModelStatus lineStatus);

    void setLineDate(Date lineDate);

}
