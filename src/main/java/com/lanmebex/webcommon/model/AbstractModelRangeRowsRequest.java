/*
 * Base for JSON request payloads that ask for a window of rows by start and end index, defaulting
 * to 0 and 49.
 */
package com.lanmebex.webcommon.model;

import com.lanmebex.util.Rangination;

public abstract class AbstractModelRangeRowsRequest implements ModelJsonRequestData {

    private int startRowIdx = 0;
    private int endRowIdx = 49;

    public int getStartRowIdx() {
        return startRowIdx;
    }

    public void setStartRowIdx(int startRowIdx) {
        this.startRowIdx = startRowIdx;
    }

    public int getEndRowIdx() {
        return endRowIdx;
    }

    public void setEndRowIdx(int endRowIdx) {
        this.endRowIdx = endRowIdx;
    }

    /**
     * Built through the getters, so a subclass overriding them changes the range as well.
     */
    public Rangination getRange() {
        return new Rangination(getStartRowIdx(), getEndRowIdx());
    }
}
