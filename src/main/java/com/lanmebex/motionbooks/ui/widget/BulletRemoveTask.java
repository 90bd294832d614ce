package com.lanmebex.motionbooks.ui.widget;

/**
 * Posted when a bullet's slide has run out: takes the bullet off its parent and tells its
 * OnStatusChangeListener.
 */
class BulletRemoveTask implements Runnable {

    private final BulletView view;

    BulletRemoveTask(BulletView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
        if (view.statusListener != null) {
            view.statusListener.onBulletRemoved(view.bullet);
        }
    }
}
