/*
 * Hides a CircleImageView go-to-top button during nested scrolls from a RecyclerView that uses a
 * GridLayoutManager, and brings it back once scrolling stops far enough down the list. Each
 * pre-scroll stores its dy in lastDy and may start a shrink-and-fade animation. When the nested
 * scroll stops, a ShowButtonTask is posted 500 ms later, but only if some scroll happened and the
 * first fully visible item is at position 12 or more. The animating flag, set and cleared by
 * GoTopHideListener, stops a second hide from starting while one is still running, and a finished
 * hide leaves the button GONE.
 */
package com.lanmebex.motionbooks.ui.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.lanmebex.motionbooks.ui.widget.CircleImageView;

public class EpisodesGoTopScrollBehavior extends  CoordinatorLayout.Behavior {
    public static final String TAG = EpisodesGoTopScrollBehavior.class.getSimpleName();
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * True from the start of a hide animation until it ends or is cancelled. It is written only by
     * GoTopHideListener.
     */
    boolean animating = false;
    /**
     * The dy from the latest pre-scroll. A nonzero value means a scroll happened since the last
     * stop, and handleStopScroll resets it so that a stop with no scroll shows nothing.
     */
    private int lastDy;
    public EpisodesGoTopScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // The cast needs the child to be a CircleImageView; any other view throws
        // ClassCastException.
        handleScroll(coordinatorLayout, (CircleImageView) child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout,(CircleImageView)child, directTargetChild, target,nestedScrollAxes);
    }

    /**
     * Accepts every nested scroll on either axis, so pre-scroll callbacks also arrive for
     * horizontal scrolls, which carry dy 0.
     */
    public  boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, CircleImageView child, View directTargetChild, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        handleStopScroll(coordinatorLayout, (CircleImageView) child, target);
    }

    public void handleStopScroll(CoordinatorLayout coordinatorLayout, CircleImageView child, View target) {
        if(lastDy!=0){
            lastDy=0;
            // The threshold is 12 item positions. For example, if the first fully visible item is
            // 15, the button is shown 500 ms later; at 8 it stays hidden.
            int offset = 12;
            if(target instanceof RecyclerView){
                // The cast needs a GridLayoutManager. If no item is fully visible, the method
                // returns RecyclerView.NO_POSITION (-1), which is below 12, so nothing is shown.
                GridLayoutManager mgr = (GridLayoutManager)((RecyclerView)target).getLayoutManager();
                if(mgr.findFirstCompletelyVisibleItemPosition()>=offset){
                   child.postDelayed(new ShowButtonTask(this, child), 500);
                }
            }
        }
    }

    public void handleScroll(CoordinatorLayout coordinatorLayout, CircleImageView child, View target, int dx, int dy, int[] consumed) {
        lastDy = dy;
        int offset = 12;
        if(target instanceof RecyclerView){
            // The scrolling list is stored as the button's tag.
            child.setTag(target);
            // Skipped while a hide is running, or when the button is already hidden.
            if(!animating && child.getVisibility() == View.VISIBLE) {
                GridLayoutManager mgr = (GridLayoutManager) ((RecyclerView) target).getLayoutManager();
                // Hides when moving down, or when near the top in either direction. With dy -20
                // and the first fully visible item at 5, the button hides; with dy -20 at item 30,
                // it stays.
                if (dy > 0 || mgr.findFirstCompletelyVisibleItemPosition() < offset) {
                    hideButton(child);
                }
            }
        }
    }

    /**
     * The animation shrinks and fades the button to zero, drawn on a hardware layer while it runs.
     * The listener sets animating and makes the view GONE when the animation ends.
     */
    private void hideButton(final View child) {
        ViewCompat.animate(child)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new GoTopHideListener(this))
                .start();
    }

    final void showButton(View child) {
        // Must come first, because a finished hide leaves the view GONE and it would animate
        // unseen.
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
    private static class ShowButtonTask implements Runnable {
        private final EpisodesGoTopScrollBehavior behavior;
        private final View child;

        ShowButtonTask(EpisodesGoTopScrollBehavior behavior, View child) {
            this.behavior = behavior;
            this.child = child;
        }

        @Override
        public void run() {
            behavior.showButton(child);
        }
    }

    /** Marks the hide animation as running, and hides the view when it ends. */
    private static class GoTopHideListener implements ViewPropertyAnimatorListener {
        private final EpisodesGoTopScrollBehavior behavior;

        GoTopHideListener(EpisodesGoTopScrollBehavior behavior) {
            this.behavior = behavior;
        }

        @Override
        public void onAnimationStart(View view) {
            behavior.animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            behavior.animating = false;
            // GONE takes the button out of layout, and the visibility check in handleScroll then
            // skips hiding until showButton runs.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(View view) {
            // A cancelled hide only clears the flag; the view stays visible at whatever scale and
            // alpha it had reached.
            behavior.animating = false;
        }
    }
}
