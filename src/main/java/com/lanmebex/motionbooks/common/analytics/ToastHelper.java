/*
 * Shows short text messages from any thread through one reused Toast with a custom layout.
 * showToast calls showMessage directly on the main thread and otherwise posts it to a main-looper
 * Handler, so the views are touched only there. showMessage builds the Toast and its view on first
 * use. For each non-empty message it then cancels the pending hide, replaces the text, shows the
 * toast and schedules a cancel DURATION_LONG (2000 ms) later, so the toast closes 2 s after the
 * latest message.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.utils.AppUtil;

public final class ToastHelper {

    public static final int DURATION_SHORT = 1000;
    public static final int DURATION_LONG = 2000;

    /**
     * Volatile so that the double-checked lock in getInstance cannot hand out a half-built
     * instance.
     */
    private static volatile ToastHelper INSTANCE;
    private final Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;
    private View toastView;
    private TextView contentView;
    private int offsetY;

    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
            }
        }
    };

    public static ToastHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ToastHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ToastHelper();
                }
            }
        }
        return INSTANCE;
    }

    private ToastHelper() {
        // Takes AppUtil.appContext, so the singleton does not hold on to any caller's context.
        context = AppUtil.appContext;
    }

    public void showNoNetwork() {
        showToast(R.string.no_network);
    }

    public void showToast(@StringRes final int res) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showMessage(context.getResources().getString(res));
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(context.getResources().getString(res));
                }
            });
        }
    }

    public void showToast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showMessage(message);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(message);
                }
            });
        }
    }

    private void showMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (toast == null) {
                toast = new Toast(context);
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_info, null);
                contentView = (TextView) toastView.findViewById(R.id.tvContent);
                // Negated so that with CENTER gravity the toast sits that many pixels above the
                // middle; a margin of 48 px gives an offsetY of -48.
                offsetY = -context.getResources().getDimensionPixelOffset(R.dimen.toast_margin_bottom);
            }
            handler.removeCallbacks(hideToastTask);
            contentView.setText(s);
            toast.setGravity(Gravity.CENTER, 0, offsetY);
            toast.setView(toastView);
            toast.show();
            handler.postDelayed(hideToastTask, DURATION_LONG);
        }
    }
}
