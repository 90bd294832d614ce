package com.lanmebex.motionbooks.ui.widget;

import android.animation.ValueAnimator;

/**
 * Watches a bullet's slide; the first time the whole bullet has come in past the right screen edge
 * it tells the bullet's OnStatusChangeListener that the bullet is shown.
 */
class BulletUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final BulletView view;
    private boolean shown;

    BulletUpdateListener(BulletView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (shown) {
            return;
        }
        float x = (Float) animation.getAnimatedValue();
        if (x + view.getWidth() <= com.lanmebex.motionbooks.util.ScreenUtil.Instance.getScreenWidth()) {
            shown = true;
            if (view.statusListener != null) {
                view.statusListener.onBulletShown(view.bullet);
            }
        }
    }
}
