package com.lanmebex.webcommon.model;

/**
 * Base for JSON request bodies that ask for rows next to those already held: appendToStart asks
 * for newer rows before startValue, otherwise older rows after endValue; appendSize rows at most.
 */
public abstract class AbstractModelAppendRowsRequest implements ModelJsonRequestData {

    private boolean appendToStart;
    private long startValue;
    private long endValue;
    private int appendSize = 20;

    public boolean isAppendToStart() {
        return appendToStart;
    }

    public void setAppendToStart(boolean appendToStart) {
        this.appendToStart = appendToStart;
    }

    public long getStartValue() {
        return startValue;
    }

    public void setStartValue(long startValue) {
        this.startValue = startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    public int getAppendSize() {
        return appendSize;
    }

    public void setAppendSize(int appendSize) {
        this.appendSize = appendSize;
    }
}
