package com.lanmebex.motionbooks.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.PromptUtil;

/** What the sign-up, password reset and bind mobile screens share. */
final class VerifyCodeScreens {
    private VerifyCodeScreens() {
    }

    /** Shows a warning toast with the server's message, or the fallback when it gave none. */
    static void showWarning(String message, String fallback) {
        PromptUtil.Instance.showToast(R.drawable.icon_toast_warning, TextUtils.isEmpty(message) ? fallback : message, Toast.LENGTH_SHORT);
    }

    /**
     * One step of the verify-code button's countdown: while seconds are left the button shows them and
     * the handler is called again in a second; at 0 the button is freed. Returns the count to keep
     * (60 again once freed).
     */
    static int countDown(Handler handler, Button button, int seconds) {
        if (seconds > 0) {
            button.setEnabled(false);
            button.setText(button.getContext().getString(R.string.btn_vcode_countdown, seconds));
            handler.sendEmptyMessageDelayed(0, 1000);
            return seconds - 1;
        }
        button.setEnabled(true);
        button.setText(button.getContext().getString(R.string.btn_obtain_vcode));
        return 60;
    }
}
