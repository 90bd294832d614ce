package com.lanmebex.motionbooks.ui.widget.behavior;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Listens to the go-top button's hide animation: marks the behavior busy while it runs, so scrolls
 * don't start it again, and leaves the button gone at its end.
 */
class TopicGoTopHideListener implements ViewPropertyAnimatorListener {

    private final TopicDetailGoTopBehavior behavior;

    TopicGoTopHideListener(TopicDetailGoTopBehavior behavior) {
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
        behavior.animating = false;
    }
}
