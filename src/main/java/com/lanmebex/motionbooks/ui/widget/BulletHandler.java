package com.lanmebex.motionbooks.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * BulletView's handler on the main thread. It holds the view weakly so a queued message does not
 * keep a removed bullet alive; a message hides the bullet it belongs to.
 */
class BulletHandler extends Handler {

    private final WeakReference<BulletView> ref;

    BulletHandler(BulletView view) {
        super(Looper.getMainLooper());
        ref = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        BulletView view = ref.get();
        if (view != null) {
            view.hide();
        }
    }
}
