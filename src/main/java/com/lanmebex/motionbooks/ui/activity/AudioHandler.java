package com.lanmebex.motionbooks.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmebex.motionbooks.model.Audio;
import com.lanmebex.motionbooks.ui.adapter.AudioListAdapter;

import java.util.ArrayList;

/**
 * AudioChooseActivity's UI-thread side of the scan: a message carrying the found audios closes the
 * progress dialog and shows them in the list.
 */
class AudioHandler extends Handler {
    private final AudioChooseActivity activity;

    AudioHandler(AudioChooseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.audioAdapter = new AudioListAdapter(activity);
        activity.audioAdapter.setDataList((ArrayList<Audio>) msg.obj);
        activity.recyclerView.setAdapter(activity.audioAdapter);
    }
}
