/*
 * Wraps the program's AudioRecordTouchHandler, which handles presses on the container and writes
 * each take under the draft subdirectory named by RECORD_DIR, and keeps a File for the current
 * take. A finished take is resolved by name in that same directory and replaces the earlier file,
 * which is deleted. setRecordFile swaps in a file from elsewhere, deleteRecord clears both this
 * field and the handler's file, and getRecordFile reports the file only while it exists on disk.
 */
package com.lanmebex.motionbooks.cases.article.recorder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmebex.motionbooks.create.component.AudioRecordTouchHandler;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.widget.AudioRecordTipView;
import com.lanmebex.utils.StorageDirs;

import java.io.File;

/**
 * Hold-to-record on the article record dialog, driven by the program's AudioRecordTouchHandler
 * (same limits as a voice-over take). Keeps the last take, or the imported clip, as the record file.
 */
public class AudioRecorder implements AudioRecordTouchHandler.AudioRecordCallback {

    private static final String RECORD_DIR = "article";

    private final Activity activity;
    private final View container;
    private final AudioRecordTouchHandler touchHandler;

    private File recordFile;

    public AudioRecorder(Context context, View container, TextView recordLabel, AudioRecordTipView tipView) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
        this.container = container;
        this.touchHandler = new AudioRecordTouchHandler(activity, container, recordLabel, tipView,
                RECORD_DIR, NarrateType.VOICEOVER);
        this.touchHandler.setCallback(this);
    }

    /**
     * A take still held when the screen pauses is cancelled, as if the finger left the button.
     */
    public void pause() {
        long now = SystemClock.uptimeMillis();
        // A cancel event at (-1, -1) passed to the handler ends a held take; the event is recycled
        // once the handler returns.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, -1, -1, 0);
        touchHandler.onTouch(container, cancel);
        cancel.recycle();
    }

    public void resume() {
    }

    public void deleteRecord() {
        File file = recordFile;
        // The field is cleared before deleting, so getRecordFile gives null even if the delete
        // fails.
        recordFile = null;
        touchHandler.deleteRecordFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public File getRecordFile() {
        return recordFile != null && recordFile.exists() ? recordFile : null;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    @Override
    public boolean canStartRecording() {
        return true;
    }

    @Override
    public void onRecordFinished(String name, long duration, long size) {
        File previous = recordFile;
        recordFile = new File(StorageDirs.getDraftDir(activity, RECORD_DIR), name);
        // The equals check stops a take saved under the same name as the last one from deleting
        // itself.
        if (previous != null && !previous.equals(recordFile) && previous.exists()) {
            previous.delete();
        }
    }

    @Override
    public void onRecordCancelled() {
    }
}
