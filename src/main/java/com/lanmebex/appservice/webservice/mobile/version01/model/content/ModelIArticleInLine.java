/*
 * Interface for an article's placement in a line, keyed by articleNo: whether it is pinned on top,
 * its order, status, audit status and date.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.lanmebex.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

public interface ModelIArticleInLine extends Serializable {

    String getArticleNo();

    boolean isOnTop();

    long getLineOrder();

    ModelStatus getLineStatus();

    ModelStatus getLineAuditStatus();

    Date getLineDate();

    /**
     * Only the line attributes have setters; articleNo has a getter alone, so implementers must
     * set it by other means.
     */
    void setOnTop(boolean isOnTop);

    void setLineOrder(long lineOrder);

    void setLineStatus(ModelStatus lineStatus);

    void setLineAuditStatus(ModelStatus lineAuditStatus);

    void setLineDate(Date lineDate);

}
