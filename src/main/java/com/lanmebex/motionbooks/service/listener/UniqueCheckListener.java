package com.lanmebex.motionbooks.service.listener;

/**
 * Answer of a uniqueness check (nickname, mobile).
 */
public interface UniqueCheckListener {

    void onUniqueChecked(boolean unique);

    void onCheckFailed(String message);
}
