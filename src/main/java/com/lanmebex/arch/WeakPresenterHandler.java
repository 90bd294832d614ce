package com.lanmebex.arch;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its view weakly and runs ViewAction callbacks against it.
 * dispatch runs an action at once when already on the main looper and otherwise posts it; in both
 * cases the view is read at run time and skipped if collected or not attached.
 */
public abstract class WeakPresenterHandler<View extends MvpView> extends Handler {
    protected WeakReference<View> view;

    /**
     * Replaces the weak reference; actions already posted read the new view when they run, since
     * they look it up at run time.
     */
    public void setView(View v) {
        view = new WeakReference<>(v);
    }

    public WeakPresenterHandler(View view) {
        // Bound to the main looper whichever thread constructs it, so posted actions run on the
        // main thread.
        super(Looper.getMainLooper());
        this.view = new WeakReference<>(view);
    }

    protected void dispatch(final ViewAction action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final View target = view.get();
            if (target != null && target.isAttached()) {
                action.apply(target);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    final View target = view.get();
                    if (target != null && target.isAttached()) {
                        action.apply(target);
                    }
                }
            });
        }
    }

    private boolean isViewAttached() {
        return view.get() != null && view.get().isAttached();
    }

    public interface ViewAction<View extends MvpView> {
        public void apply(View view);
    }
}
