/*
 * Contract for a special placed in an ordered line: position, status and date are read-write, and
 * the special number is read-only.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.special;

import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelISpecialInLine extends Serializable
{

    long getLineOrder();

    void setLineOrder(long lineOrder);

    ModelStatus getLineStatus();

    void setLineStatus(ModelStatus lineStatus);

    Date getLineDate();

    void setLineDate(Date lineDate);
    
    String getSpecialNo();

}
