/*
 * Drives press-and-hold MP3 voice recording from touches on a container view: a press inside the
 * record button's screen bounds starts a take, sliding out shows a cancel hint, and releasing
 * outside throws the take away. prepareRecordFile creates a fresh file in the draft directory on a
 * background task and then starts the Mp3Recorder on the UI thread, while a Timer reads the
 * elapsed time every 100 ms to update the tip view. The recorder reports back through onProgress,
 * onElapsed and onError. onElapsed either hands the file to the callback or, if the take is too
 * short or empty, cancels and deletes it. The recording, stopping and mp3File fields are shared
 * between the touch handler, the worker task, the timer thread and the recorder callbacks.
 */
package com.lanmebex.motionbooks.create.component;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.lanmebex.media.mp3recorder.Mp3Recorder;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.analytics.ToastHelper;
import com.lanmebex.motionbooks.common.codes.PermissionCode;
import com.lanmebex.motionbooks.create.model.NarrateType;
import com.lanmebex.motionbooks.create.widget.AudioRecordTipView;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class AudioRecordTouchHandler implements View.OnTouchListener, Mp3Recorder.RecordListener {

    /**
     * canStartRecording is asked on every press inside the button, and returning false leaves the
     * button idle.
     */
    public interface AudioRecordCallback {
        boolean canStartRecording();

        /**
         * name is the bare file name inside the draft directory, duration is in ms and size is
         * File.length in bytes; once this is called the handler no longer deletes that file.
         */
        void onRecordFinished(String name, long duration, long size);

        void onRecordCancelled();
    }

    public static final int MAX_RECORD_MS = 15000;
    public static final int MIN_LENGTH_MS = 1000;
    /**
     * This pair is what the constructor copies into maxDurationMs and minDurationMs for the
     * voiceover and dialogue modes.
     */
    public static final int MAX_DURATION_MS = 15000;
    public static final int MIN_DURATION_MS = 1000;

    private static final String TAG = AudioRecordTouchHandler.class.getSimpleName();

    private final View container;
    private final TextView recordButton;
    private final AudioRecordTipView tipView;
    /**
     * Screen-space bounds of the record button, filled once by the runnable posted in the
     * constructor; until it runs all four are 0.
     */
    private float screenLeft;
    private float screenRight;
    private float screenTop;
    private float screenBottom;

    private Activity activity;
    private String draftNo;
    private Timer progressTimer;
    private AudioRecordCallback callback;

    /**
     * Set when a live recorder is stopped and cleared 1000 ms later on the main thread; while it
     * is set, onTouch refuses every event, so a new take cannot begin during that window.
     */
    private volatile boolean stopping;  //recording is stopping;
    private volatile boolean recording; //button pushed

    /**
     * Set by the progress timer once elapsed passes maxDurationMs - 3000, so restoreRecordingState
     * returns to state 6 instead of 2; cleared by stopProgressTimer.
     */
    private boolean inWarningZone;
    /**
     * Set only by a release outside the button and reset on each new press; onElapsed reads it to
     * skip delivery.
     */
    private boolean recordCanceled;

    /**
     * The current take: it is set null after delivery in onElapsed, or set null and deleted by
     * deleteRecordFile.
     */
    private File mp3File;
    private Mp3Recorder recorder;

    private long maxDurationMs;
    private long minDurationMs;


    public AudioRecordTouchHandler(@NonNull Activity activity,
                                   @NonNull final View container,
                                   @NonNull final TextView tvAudioRecord,
                                   @NonNull AudioRecordTipView audioRecordTip,
                                   @NonNull String draftNo,
                                   @NarrateType.NarrateTypeValue int mode) {

        this.activity = Preconditions.checkNotNull(activity, "context can not be null.");
        this.container = Preconditions.checkNotNull(container, "container can not be null.");
        this.recordButton = Preconditions.checkNotNull(tvAudioRecord, "tvAudioRecord can not be null.");
        this.tipView = Preconditions.checkNotNull(audioRecordTip, "audioRecordTip can not be null.");
        this.draftNo = Preconditions.checkNotNull(draftNo, "draftNo can not be null.");

        // For any other mode both limits stay 0.
        switch (mode) {
            case NarrateType.VOICEOVER:
            case NarrateType.DIALOGUE:
                this.maxDurationMs = MAX_DURATION_MS;
                this.minDurationMs = MIN_DURATION_MS;
                break;
        }

        // Touches are read on the container, and the button is made non-clickable so it does not
        // consume them itself.
        this.recordButton.setClickable(false);
        this.container.setOnTouchListener(this);

        // Bounds are read in a post so the button has been laid out; getLocationOnScreen gives raw
        // screen coordinates to match getRawX/getRawY. Example: a 300x120 button at (100, 1500)
        // gives left 100, right 400, top 1500, bottom 1620.
        this.recordButton.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                recordButton.getLocationOnScreen(location);
                screenLeft = location[0];
                screenTop = location[1];
                screenRight = screenLeft + recordButton.getWidth();
                screenBottom = screenTop + recordButton.getHeight();
            }
        });
    }

    public void setCallback(AudioRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onElapsed(long duration) {
        // Recorder and timer are stopped before any branch, so every outcome leaves them stopped.
        stopRecording();
        stopProgressTimer();
        if (recordCanceled) {
            Logger.debugWithTag(TAG, "onAudioRecordFinish canceled.");
        } else {
            Logger.debugWithTag(TAG, "onAudioRecordFinish duration : " + duration + ", mp3File : " + mp3File);
            // Example with minDurationMs 1000: a take of 800 ms, a missing file or a zero-length
            // file shows the too-short toast and is cancelled, which deletes the file.
            if (duration < minDurationMs || mp3File == null || !mp3File.exists() || mp3File.length() <= 0) {
                ToastHelper.getInstance().showToast(R.string.audio_record_too_short);
                cancelRecord();
            } else {
                // Only the recording states (2, 3, 6) deliver the file, and a delivered file is let
                // go so the next take or a cancel does not delete it. In any other state it is
                // neither delivered nor deleted here.
                switch (tipView.getState()) {
                    case 2:
                    case 3:
                    case 6:
                        resetButton();
                        if (callback != null)
                            callback.onRecordFinished(mp3File.getName(), duration, mp3File.length());
                        mp3File = null;
                        break;
                }
            }
        }
    }

    @Override
    public void onProgress(final int volume) {
        // A released button while the recorder's elapsed time is still below the minimum counts as
        // a cancel: with a 1000 ms minimum, a release at 600 ms stops and deletes the take.
        // Otherwise the volume is posted to the UI thread for the tip view.
        if (!recording && recorder != null && recorder.getElapsedMs() < minDurationMs) {
            Logger.debugWithTag(TAG, "onAudioRecordInfo record canceled.");
            stopRecording();
            cancelRecord();
        } else
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipView.setVolume(volume);
                }
            });
    }

    @Override
    public void onError(int code) {
        // Clearing the flag first makes the checks in prepareRecordFile and onProgress see the
        // take as over.
        recording = false;
        cancelRecord();
        // ERROR_RECORD additionally shows the permission-denied dialog.
        if (code == Mp3Recorder.ERROR_RECORD) DialogUtils.showPermissionDeniedDialog(activity, PermissionCode.MICROPHONE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the container are handled, and during the 1000 ms stopping window they
        // are refused by returning false.
        if (!v.equals(container) || stopping) {
            return false;
        }

        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A take starts only if none is running and the raw point falls inside the button;
                // recordCanceled is reset so an earlier outside release does not block this take's
                // delivery.
                if (!recording && isInsideButton(x, y)) {
                    recordCanceled = false;
                    startRecording();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // While held, leaving the button shows state 3 and coming back shows state 2
                    // or 6.
                    if (isInsideButton(x, y)) {
                        restoreRecordingState();
                    } else {
                        showCancelHint();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or system cancel always stops the recorder. Outside the button the take
                // is marked cancelled and deleted at once; inside, delivery is left to onElapsed.
                if (recording) {
                    Logger.error("ACTION_UP time : " + System.currentTimeMillis());
                    stopRecording();
                    if (!isInsideButton(x, y)) {
                        recordCanceled = true;
                        cancelRecord();
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every container event keeps the MOVE and UP events of the same gesture coming
        // to this listener.
        return true;
    }

    public void deleteRecordFile() {
        // The field is cleared before the deletion is queued, so it no longer refers to the file
        // being removed; a failed delete is only printed.
        final File tempFile = mp3File;
        mp3File = null;
        if (tempFile != null && tempFile.exists()) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.forceDelete(tempFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void startRecording() {
        // Without a callback, or if it refuses, nothing changes. recording is set before the file
        // is prepared so the later checks in prepareRecordFile can notice an early release.
        if (callback != null && callback.canStartRecording()) {
            recording = true;
            recordButton.setText(R.string.creation_audio_recording);
            recordButton.setBackgroundResource(R.drawable.shape_audio_record_button_background_selected);
            tipView.setState(2);
            tipView.setNumber(0.0F);
            prepareRecordFile();
        }
    }

    private void stopRecording() {
        recording = false;

        if (recorder != null)
            Logger.error("finishRecord mRecorder.isRecording() : " + recorder.isRecording() + ", time : " + System.currentTimeMillis());

        // Only an active recorder is stopped; nulling it stops the progress timer and onProgress
        // from reading it, and stopping holds off touches for 1000 ms.
        if (recorder != null && recorder.isRecording()) {
            stopping = true;
            recorder.stop();
            recorder = null;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopping = false;
                }
            }, 1000);
        }
    }

    private void showCancelHint() {
        tipView.setState(3);
    }

    private void restoreRecordingState() {
        if (inWarningZone) {
            tipView.setState(6);
        } else {
            tipView.setState(2);
        }
    }

    /**
     * Runs on a background task and first deletes any previous take that was not delivered. The
     * recording flag is checked again after the file is created and again on the main thread,
     * because the user may have released the button meanwhile. The name is the draft dir path plus
     * a UUID with no separator added, so that path must already end with one.
     */
    private void prepareRecordFile() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mp3File != null && mp3File.exists()) {
                        FileUtils.forceDelete(mp3File);
                        mp3File = null;
                    }

                    String draftDirPath = StorageDirs.getDraftDir(activity, draftNo);
                    File draftDir = new File(draftDirPath);
                    if (!draftDir.exists()) {
                        FileUtils.forceMkdir(draftDir);
                    }
                    String mp3FileName = draftDirPath + UUID.randomUUID().toString() + ".mp3";
                    mp3File = new File(mp3FileName);

                    // createNewFile returns false when a file with that name already exists, and
                    // that case cancels the take.
                    if (!mp3File.createNewFile()) {
                        cancelRecord();
                    } else {
                        if (!recording) {
                            cancelRecord();
                        } else {
                            // The timer starts before the recorder exists; its ticks do nothing
                            // while recorder is null.
                            startProgressTimer();
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!recording) {
                                            cancelRecord();
                                        } else {
                                            recorder = new Mp3Recorder(mp3File);
                                            recorder.setMaxDuration(maxDurationMs);
                                            // Registers this handler to receive onProgress,
                                            // onElapsed and onError for the new take.
                                            recorder.setRecordListener(AudioRecordTouchHandler.this);
                                            recorder.start();
                                            Logger.error("mRecorder.start() time : " + System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        recording = false;
                                        cancelRecord();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recording = false;
                    cancelRecord();
                }
            }
        });
    }

    /**
     * Resets the UI, tells the callback and deletes the current file. It is called from the worker
     * task, the UI thread and recorder callbacks, which is why resetButton posts its view changes.
     */
    private void cancelRecord() {
        resetButton();
        if (callback != null) {
            callback.onRecordCancelled();
        }
        deleteRecordFile();
    }

    private void resetButton() {
        // The timer is stopped inline; the view changes are posted to the UI thread so this can be
        // called from any thread.
        stopProgressTimer();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipView.setState(0);
                recordButton.setText(R.string.creation_audio_record);
                recordButton.setBackgroundResource(R.drawable.shape_audio_record_button_background);
            }
        });
    }

    private void startProgressTimer() {
        // Any earlier timer is cancelled first, so at most one timer is held in progressTimer;
        // ticks start after 100 ms and repeat every 100 ms.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Read once into a local because stopRecording can set the field to null between
                // the check and the use.
                final Mp3Recorder current = recorder;
                if (current != null && current.isRecording()) {
                    final long elapsed = current.getElapsedMs();
                    // Example with maxDurationMs 15000: past 12000 ms the warning flag is set and
                    // state 2 becomes 6, while state 3 is left alone; the tip shows seconds such
                    // as 12.3, and ticks above 15000 are dropped.
                    if (elapsed <= maxDurationMs) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (elapsed > maxDurationMs - 3000) {
                                    inWarningZone = true;
                                    if (tipView.getState() == 2) {
                                        tipView.setState(6);
                                    }
                                }
                                float sec = elapsed / 1000.0f;
                                tipView.setNumber(sec);
                            }
                        });
                    }
                }
            }
        }, 100, 100);
    }

    private void stopProgressTimer() {
        inWarningZone = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Bounds are inclusive and in raw screen coordinates, the same as MotionEvent.getRawX/getRawY.
     */
    private boolean isInsideButton(float x, float y) {
        return x >= screenLeft && x <= screenRight
                && y >= screenTop && y <= screenBottom;
    }
}
