/*
 * Slides a view sideways into place across one screen width while fading it in from transparent.
 * startAnimation goes through playWithDefaultDelay, which supplies the start delay, to
 * playAnimation, which picks the slide direction from the AnimationType. Only the two horizontal
 * types start an animation.
 */
package com.lanmebex.motionbooks.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.LinearInterpolator;

public enum AnimationUtil {
    Instances;

    /**
     * Start delay in milliseconds; nothing in this enum changes it, so animations begin at once.
     */
    private int delay = 0;
    /**
     * Length in milliseconds, which each AnimatorSet applies to both its slide and its fade.
     */
    private int duration = 500;

    public void startAnimation(final View view, AnimationType animationType) {
        playWithDefaultDelay(view, 0, animationType);
    }

    private void playWithDefaultDelay(final View view, int index, AnimationType animationType) {
        long startDelay = delay;
        playAnimation(view, startDelay, animationType);
    }

    private void playAnimation(final View view, long startDelay, AnimationType animationType) {
        switch (animationType) {
            // HORIZION_LEFT moves the view leftward, entering from the right edge; HORIZION_RIGHT
            // is the mirror of it.
            case HORIZION_LEFT:
                slideInFromRight(view, startDelay);
                break;
            case HORIZION_RIGHT:
                slideInFromLeft(view, startDelay);
                break;
        }
    }

    /**
     * Slides the view from one screen width right of its laid-out spot back to translation 0 while
     * it fades in over the same duration.
     */
    @TargetApi(11)
    private void slideInFromRight(final View view, long startDelay) {
        // Hides the view before the set starts, so it does not flash at its final spot during the
        // start delay.
        view.setAlpha(0);
        ObjectAnimator fromRightX = ObjectAnimator.ofFloat(view, "translationX", ScreenUtil.Instance.getScreenWidth(), 0);
        // Only the slide is linear; the fade keeps the animator's default easing.
        fromRightX.setInterpolator(new LinearInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        set.playTogether(fromRightX, alpha);
        set.start();
    }

    @TargetApi(11)
    private void slideInFromLeft(final View view, long startDelay) {
        view.setAlpha(0);
        // Moves from one screen width to the left into its resting spot while fading in.
        ObjectAnimator fromLeftX = ObjectAnimator.ofFloat(view, "translationX", -ScreenUtil.Instance.getScreenWidth(), 0);
        fromLeftX.setInterpolator(new LinearInterpolator());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(startDelay);
        set.setDuration(duration);
        set.playTogether(fromLeftX, alpha);
        set.start();
    }

    public enum AnimationType {
        HORIZION_LEFT, HORIZION_RIGHT, ALPHA, ROTATE
    }

}
