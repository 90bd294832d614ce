/*
 * Turns the scan result into a handler message so the list is shown on the main looper.
 */
package com.lanmebex.motionbooks.ui.activity;

import com.lanmebex.motionbooks.model.Audio;
import com.lanmebex.motionbooks.service.media.AudioManager;

import java.util.ArrayList;

/** Passes the scanned audios from the scanning thread to AudioChooseActivity's handler. */
class AudioScanCallback implements AudioManager.ScanListener {
    private final AudioChooseActivity activity;

    AudioScanCallback(AudioChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudiosScanned(ArrayList<Audio> audios) {
        // AudioHandler ignores what and casts obj back to ArrayList<Audio>.
        activity.handler.obtainMessage(0, audios).sendToTarget();
    }
}
