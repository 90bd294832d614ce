/*
 * An image button with three display states for an audio control. Idle shows a static sound icon,
 * hidden keeps the layout space but draws nothing, and playing runs a looping six-frame animation.
 * setState is the only switch, and it ignores a request for the current state, so repeated calls
 * never restart the animation. The animation drawable is built once at construction and reused
 * each time playing is entered.
 */
package com.lanmebex.motionbooks.article.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;

@SuppressWarnings("unused")
public class AudioPlayImageButton extends AppCompatImageButton {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;

    private AnimationDrawable animation;

    /**
     * Starts at STATE_IDLE, matching a fresh button that shows its static icon.
     */
    @State
    private int state = STATE_IDLE;

    public AudioPlayImageButton(Context context) {
        super(context);
        initAnimation(context);
    }

    public AudioPlayImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public AudioPlayImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        animation = new AnimationDrawable();
        // Not one-shot, so the frames loop until setState leaves STATE_PLAYING.
        animation.setOneShot(false);

        // 300 ms for each of the six frames gives an 1800 ms cycle.
        int delay = 300;
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play1), delay);
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play2), delay);
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play3), delay);
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play4), delay);
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play5), delay);
        animation.addFrame(getResources().getDrawable(R.drawable.moments_sound_play6), delay);

        // Static icon, matching the initial STATE_IDLE.
        setImageResource(R.drawable.moments_sound);
    }

    public int getState() {
        return state;
    }

    public void setState(@State int state) {
        // An unchanged state returns early; for example, two setState(STATE_PLAYING) calls start
        // the animation once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        // A value matching no case is still stored, but the display stays as it was.
        switch(this.state) {
            case STATE_IDLE:
                setVisibility(VISIBLE);
                setImageResource(R.drawable.moments_sound);
                // The static icon replaces the animation drawable, and the animation is stopped
                // only if it is running.
                if (animation.isRunning()) {
                    animation.stop();
                }
                break;

            case STATE_HIDDEN:
                // INVISIBLE rather than GONE, so the button still takes up its layout space.
                setVisibility(INVISIBLE);
                setImageResource(R.drawable.moments_sound);
                if (animation.isRunning()) {
                    animation.stop();
                }
                break;

            case STATE_PLAYING:
                setVisibility(VISIBLE);
                // The animation is set as the drawable before start so that the drawable on screen
                // is the one that runs.
                setImageDrawable(animation);
                animation.start();
                break;
        }
    }

    /**
     * A marker with no members or retention; it records which ints setState expects but checks
     * nothing.
     */
    public @interface State {}
}
