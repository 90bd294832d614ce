/*
 * Image button with three display states for an audio clip, changed only through setState. Idle
 * and hidden show the static sound icon with any animation stopped, and hidden also makes the
 * button invisible. Playing swaps in a looping six-frame animation and starts it.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;

public class AudioPlayImageButton extends AppCompatImageButton {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;


    /**
     * Limits state arguments to these three constants for lint checks.
     */
    @IntDef({STATE_HIDDEN, STATE_IDLE, STATE_PLAYING})
    public @interface AudioState {
    }

    /**
     * Built once per button in initFrames and reused each time playback starts.
     */
    private AnimationDrawable frames;

    @AudioState
    private int state = STATE_IDLE;

    public AudioPlayImageButton(Context context) {
        super(context);
        initFrames(context);
    }

    public AudioPlayImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFrames(context);
    }

    public AudioPlayImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFrames(context);
    }

    private void initFrames(Context context) {

        frames = new AnimationDrawable();
        // Not one-shot, so the frames repeat until stopped; six frames at 300 ms give one cycle
        // every 1800 ms.
        frames.setOneShot(false);

        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play1), 300);
        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play2), 300);
        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play3), 300);
        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play4), 300);
        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play5), 300);
        frames.addFrame(getResources().getDrawable(R.drawable.moments_sound_play6), 300);

        setImageResource(R.drawable.moments_sound);
    }

    public int getState() {
        return state;
    }

    public void setState(@AudioState int state) {
        // Passing the current state returns early, so a running animation is not restarted.
        if (this.state != state) {
            this.state = state;

            switch (state) {
                case STATE_HIDDEN:
                    // INVISIBLE keeps the button's layout space, unlike GONE.
                    setVisibility(INVISIBLE);
                    setImageResource(R.drawable.moments_sound);

                    if (frames.isRunning()) {
                        frames.stop();
                    }
                    break;
                case STATE_IDLE:
                    setVisibility(VISIBLE);
                    setImageResource(R.drawable.moments_sound);

                    if (frames.isRunning()) {
                        frames.stop();
                    }
                    break;
                case STATE_PLAYING:
                    setVisibility(VISIBLE);
                    // The animation becomes the displayed drawable before it starts, so its frames
                    // replace the static icon.
                    setImageDrawable(frames);
                    frames.start();
                    break;
            }
        }
    }
}
