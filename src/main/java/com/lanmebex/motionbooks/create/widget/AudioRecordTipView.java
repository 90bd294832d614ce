/*
 * Base for a recording tip widget that tracks a state code: idle, ready, recording, paused,
 * cancel, success and error, numbered 0 to 6 in that order. Subclasses decide how each state, a
 * volume level and a number are shown.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AudioRecordTipView extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = STATE_IDLE + 1;
    public static final int STATE_RECORDING = STATE_READY + 1;
    public static final int STATE_PAUSED = STATE_RECORDING + 1;
    public static final int STATE_CANCEL = STATE_PAUSED + 1;
    public static final int STATE_SUCCESS = STATE_CANCEL + 1;
    public static final int STATE_ERROR = STATE_SUCCESS + 1;

    /**
     * Subclasses write this in setState; getState only reads it.
     */
    @StateDef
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

    public int getState() {
        return state;
    }

    public abstract void setState(@StateDef int state);

    public abstract void setVolume(int volumn);

    public abstract void setNumber(float number);

    /**
     * An empty marker annotation; it names the state parameters and field but enforces no value
     * range.
     */
    public @interface StateDef{

    }
}
