/*
 * Turns a start and end time in seconds into ffmpeg's -ss and -t options, where a negative value
 * (the default -1) leaves that option out.
 */
package com.lanmebex.ffmpeg.filters;

public class TrimFilter implements Filter {

    private float mStartSencond = -1;
    private float mEndSencond   = -1;

    public TrimFilter(float startS, float endS) {
        mStartSencond = startS;
        mEndSencond = endS;
    }

    public float getStartSencond() {
        return mStartSencond;
    }

    public void setStartSencond(float mStartSencond) {
        this.mStartSencond = mStartSencond;
    }

    public float getEndSencond() {
        return mEndSencond;
    }

    public void setEndSencond(float mEndSencond) {
        this.mEndSencond = mEndSencond;
    }

    /**
     * Trim video, e.g. "ffmpeg -ss 1.5 -t 3".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (mStartSencond >= 0) {
            sb.append(" -ss ").append(mStartSencond);
        }
        // -t is a length, not an end point: start 1.5 and end 4.5 give " -ss 1.5 -t 3.0", while an
        // end at or before the start emits nothing.
        if (mEndSencond >= 0 && mEndSencond > mStartSencond) {
            sb.append(" -t ").append(mEndSencond - Math.max(mStartSencond, 0));
        }

        return sb.toString();
    }
}
