package com.lanmebex.motionbooks.service.listener;

/**
 * Answer of a verification code check.
 */
public interface VerifyCodeCheckListener {

    void onVerifyCodeChecked(boolean exist);

    void onCheckFailed(String message);
}
