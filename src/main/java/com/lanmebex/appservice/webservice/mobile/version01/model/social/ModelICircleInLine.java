/*
 * Declares a circle's view as an entry in an ordered line: a read-only identifier plus a writable
 * status, a long order value and a date for its position.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.social;

import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelICircleInLine extends Serializable {

    String getCircleNo();

    ModelStatus getLineStatus();

    void setLineStatus(ModelStatus lineStatus);

    long getLineOrder();

    void setLineOrder(long lineOrder);

    Date getLineDate();

    void setLineDate(Date lineDate);

}
