/*
 * Routes calls made on a proxy to one MvpView, which is held for the handler's whole life, plus a
 * Handler bound to the main looper. Each call first checks whether the view is attached. It then
 * looks for a Subscribe2 annotation to decide whether to run the method in place or hand it off.
 * When a call is handed off, the caller gets null back at once and never sees the method's
 * exceptions.
 */
package com.lanmebex.arch.annotation;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Defaults;
import com.lanmebex.arch.MvpView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class EventInvocationHandler implements InvocationHandler {

    private MvpView baseView;
    /**
     * Bound to the main looper at construction, so posted runnables run on the main thread,
     * whichever thread built this handler.
     */
    private Handler mainHandler;

    public EventInvocationHandler(MvpView baseView) {
        super();
        if(baseView == null) {
            throw new NullPointerException("base view can not be null");
        }
        this.baseView = baseView;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Forwards calls to the view only while it is attached.
     * Annotated void methods are dispatched on the thread named by their ThreadMode.
     */
    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        if (!baseView.isAttached()) {
            // A detached view gets the return type's default, such as 0 for int, false for
            // boolean, or null for objects and void, so a proxy method with a primitive return
            // type still has a value to unbox.
            return Defaults.defaultValue(method.getReturnType());
        }
        // Contracts declare their views as package-private interfaces, which this handler in
        // another package may only call once the method is made accessible.
        method.setAccessible(true);
        final Subscribe2 subscribe = method.getAnnotation(Subscribe2.class);
        // Only void methods are handed off, since no result is needed from them; an annotated
        // method that returns a value falls through to the direct call below.
        if (subscribe != null && "void".equals(method.getReturnType().getName())) {
            ThreadMode threadMode = subscribe.threadMode();
            switch (threadMode) {
                case POSTING:
                    try {
                        method.invoke(baseView, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MAIN:
                    // The posted call runs later and repeats the attached check.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!baseView.isAttached()) {
                                return;
                            }
                            try {
                                method.invoke(baseView, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case BACKGROUND:
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(baseView, args);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
            }
            // Handed-off calls return null at once, before any MAIN or BACKGROUND work has run.
            return null;
        }
        return method.invoke(baseView, args);
    }
}
