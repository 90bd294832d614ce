/*
 * Base for a recording tip overlay. Subclasses show one of seven integer states, a volume and a
 * number through three abstract setters. The base never writes state, so getState returns
 * STATE_IDLE (0) until a subclass sets it.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AudioRecordTipView extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PREPARE = 2;
    public static final int STATE_CANCEL = 3;
    public static final int STATE_SUCCESS = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_TOO_SHORT = 6;

    /**
     * A marker applied to the state field and to setState's parameter. It declares no members.
     */
    public @interface TipState {

    }

    @TipState
    protected int state;

    public AudioRecordTipView(Context context) {
        super(context);
    }

    public AudioRecordTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public AudioRecordTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setState(@TipState int state);

    public int getState() {
        return state;
    }

    public abstract void setVolume(int volume);

    public abstract void setNumber(float number);
}
