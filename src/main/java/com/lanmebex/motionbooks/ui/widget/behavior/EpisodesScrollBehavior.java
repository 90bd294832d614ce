/*
 * Works as a scroll behavior for any child view: a nested scroll moving down (dy > 0) shrinks and
 * fades the child out, and each time a nested scroll stops the child is scaled back in 500 ms
 * later. The animating flag is set by HideListener while a hide runs, and it blocks a second hide
 * from starting on top of it. A finished hide leaves the view GONE, and showView restores VISIBLE
 * before it animates.
 */
package com.lanmebex.motionbooks.ui.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class EpisodesScrollBehavior extends CoordinatorLayout.Behavior<View> {
    public static final String TAG = EpisodesScrollBehavior.class.getSimpleName();
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * True from the start of a hide until it ends or is cancelled.
     */
    boolean animating = false;
    public EpisodesScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Posted on every stop, even when nothing was hidden. Showing a visible view at full scale
        // just re-runs the animation, and several stops in a row queue several tasks.
        child.postDelayed(new ShowViewTask(this, child), 500);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Only downward scrolling hides the view. Upward scrolling changes nothing, and the view
        // stays hidden until the next stop.
        if(dy>0&& !animating && child.getVisibility() == View.VISIBLE) {
               hideView(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts nested scrolls on any axis.
        return true;
    }

    private void hideView(final View child) {
        // Shrinks and fades the view to zero on a hardware layer. When the animation ends, the
        // listener makes the view GONE.
        ViewCompat.animate(child)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new HideListener(this))
                .start();
    }

    final void showView(View child) {
        // The view has to be made VISIBLE again, because a finished hide set it to GONE.
        child.setVisibility(View.VISIBLE);
        ViewCompat.animate(child)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setInterpolator(interpolator)
            .withLayer()
            .setListener(null)
            .start();
    }

    /** Shows the view again when run (posted after a scroll stops). */
    private static class ShowViewTask implements Runnable {
        private final EpisodesScrollBehavior behavior;
        private final View child;

        ShowViewTask(EpisodesScrollBehavior behavior, View child) {
            this.behavior = behavior;
            this.child = child;
        }

        @Override
        public void run() {
            behavior.showView(child);
        }
    }

    /** Marks the hide animation as running, and hides the view when it ends. */
    private static class HideListener implements ViewPropertyAnimatorListener {
        private final EpisodesScrollBehavior behavior;

        HideListener(EpisodesScrollBehavior behavior) {
            this.behavior = behavior;
        }

        @Override
        public void onAnimationStart(View view) {
            behavior.animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            behavior.animating = false;
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancel clears the flag but leaves the view visible and partly shrunk.
            behavior.animating = false;
        }
    }
}
