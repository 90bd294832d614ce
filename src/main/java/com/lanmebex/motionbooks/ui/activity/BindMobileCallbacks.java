package com.lanmebex.motionbooks.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.callback.VerifyCodeCallback;
import com.lanmebex.motionbooks.service.listener.UniqueCheckListener;
import com.lanmebex.motionbooks.service.listener.VerifyCodeCheckListener;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.webcommon.model.ModelApiError;

/** Counts BindMobileActivity's verify-code button down from 60, once a second, then frees it again. */
class CountdownHandler extends Handler {
    private final BindMobileActivity activity;

    CountdownHandler(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdown = VerifyCodeScreens.countDown(this, activity.obtainVcodeButton, activity.countdown);
    }
}

/**
 * BindMobileActivity's buttons: the code button sends a code again; "next" first asks whether the
 * number is still free, then (once the code was sent) checks the code; back closes the screen.
 */
class BindMobileClickListener implements View.OnClickListener {
    private final BindMobileActivity activity;

    BindMobileClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnObtainVcode:
                activity.sendVerifyCode();
                break;
            case R.id.btnNext:
                if (!activity.vcodeSent) {
                    activity.checkMobile();
                } else {
                    activity.verifyCode();
                }
                break;
            case R.id.btnBack:
                ApplicationUtil.Instance.finishActivity(activity);
                break;
            default:
                break;
        }
    }
}

/** A number no account holds goes on to the code step; a taken one is flagged on the field. */
class MobileCheckCallback implements UniqueCheckListener {
    private final BindMobileActivity activity;

    MobileCheckCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUniqueChecked(boolean unique) {
        if (unique) {
            activity.onNextClick();
        } else {
            activity.mobileInput.setError(activity.getString(R.string.toast_mobile_registered));
        }
    }

    @Override
    public void onCheckFailed(String message) {
        VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
    }
}

/** A code that checks out hands on to readInputs, the screen's bind step; a wrong one warns. */
class VerifyCodeCheckCallback implements VerifyCodeCheckListener {
    private final BindMobileActivity activity;

    VerifyCodeCheckCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeChecked(boolean exist) {
        if (exist) {
            activity.readInputs();
        } else {
            VerifyCodeScreens.showWarning(null, activity.getString(R.string.toast_vcode_error));
        }
    }

    @Override
    public void onCheckFailed(String message) {
        VerifyCodeScreens.showWarning(message, activity.getString(R.string.error_network));
    }
}

/** A sent code starts the countdown; a refused one is told. */
class VerifyCodeSendCallback implements VerifyCodeCallback {
    private final BindMobileActivity activity;

    VerifyCodeSendCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result result) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void fail(ModelApiError result) {
        VerifyCodeScreens.showWarning(result == null ? null : result.getMessage(), activity.getString(R.string.toast_vcode_send_fail));
    }
}
