/*
 * Wraps the media library's Mp3Recorder and turns its callbacks into MediaRecorderListener events.
 * Progress becomes onTime, onElapsed becomes onComplete, and numeric error codes become one of two
 * messages. Each callback reads the listener field when it fires, so the listener may be set or
 * replaced at any time. stop adds its own onStop once the inner recorder has stopped.
 */
package com.lanmebex.motionbooks.util.mp3recorder;

import java.io.File;
import java.io.IOException;

/**
 * The article editor's MP3 recorder, handed on to the program's recorder
 * (com.lanmebex.media.mp3recorder.Mp3Recorder), which records the microphone and encodes the file.
 * onTime reports the elapsed milliseconds while recording; onComplete the length in seconds.
 */
public class Mp3Recorder {

    public interface MediaRecorderListener {
        void onComplete(long duration);

        void onTime(long time);

        void onStop();

        void onError(String message);
    }

    private final com.lanmebex.media.mp3recorder.Mp3Recorder recorder;
    private MediaRecorderListener listener;

    public Mp3Recorder(File file) {
        recorder = new com.lanmebex.media.mp3recorder.Mp3Recorder(file);
        recorder.setRecordListener(new com.lanmebex.media.mp3recorder.Mp3Recorder.RecordListener() {
            @Override
            public void onProgress(int volume) {
                // The volume level is dropped; only the elapsed time is reported.
                if (listener != null) {
                    listener.onTime(recorder.getElapsedMs());
                }
            }

            @Override
            public void onElapsed(long durationMs) {
                if (listener != null) {
                    // Integer division truncates, e.g. 2,999 ms becomes 2 seconds.
                    listener.onComplete(durationMs / 1000);
                }
            }

            @Override
            public void onError(int code) {
                if (listener != null) {
                    // Any code other than ERROR_ENCODE is reported as a record error.
                    listener.onError(code == com.lanmebex.media.mp3recorder.Mp3Recorder.ERROR_ENCODE ? "encode error" : "record error");
                }
            }
        });
    }

    public void setMaxDuration(long maxDurationMs) {
        recorder.setMaxDuration(maxDurationMs);
    }

    public void setRecorderListener(MediaRecorderListener listener) {
        this.listener = listener;
    }

    public void start() throws IOException {
        recorder.start();
    }

    public void stop() {
        recorder.stop();
        if (listener != null) {
            listener.onStop();
        }
    }
}
