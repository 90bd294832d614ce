/*
 * Plays one audio clip at a time from a URL or path through a single MediaPlayer held in static
 * fields, while holding audio focus. playAudio first stops any current clip, requests music focus,
 * then prepares the new player asynchronously, and the prepared callback starts it. Completion,
 * errors, a permanent focus loss and stopCurrentAudio each release the player and give up focus,
 * after which hasCurrentAudio is false. One AudioPlayListener, set statically, is told of finishes
 * and errors.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public enum AudioUtil {
    Instance;

    /**
     * Null whenever no clip is loaded; non-null from playAudio until the clip stops, including
     * while it is still preparing.
     */
    static MediaPlayer mediaPlayer;
    /**
     * Fetched from the first context passed to playAudio, together with the focus listener, and
     * reused for later clips so focus is requested and abandoned with the same listener.
     */
    static private AudioManager audioManager;
    static private AudioFocusListener audioFocusListener;
    static AudioPlayListener audioPlayListener;

    public void playAudio(Context context, String audioUrl) {
        try {
            stopCurrentAudio();
            if (AudioUtil.audioManager == null) {
                AudioUtil.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioFocusListener = new AudioFocusListener();
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
            mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            // Returns at once; playing begins in AudioPreparedListener, and failures found later
            // go to AudioErrorListener.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // setDataSource throws IOException for sources it cannot open; the half-built player
            // is released and focus returned before the listener hears of the error.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            audioManager.abandonAudioFocus(audioFocusListener);
            if (audioPlayListener != null) {
                audioPlayListener.onAudioPlayError();
            }
        }
    }

    /**
     * Abandons focus first, then stops, resets and releases the player; when no player is held,
     * only the focus is given up.
     */
    public void stopCurrentAudio() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resumeAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean hasCurrentAudio() {
        return mediaPlayer != null;
    }

    public static void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        AudioUtil.audioPlayListener = audioPlayListener;
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e("MyAudioFocusListener", "onAudioFocusChange : " + focusChange);
            // A permanent loss ends the clip, a transient loss, with or without ducking allowed,
            // only pauses it, and regaining focus resumes it.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopCurrentAudio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    pauseAudio();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    resumeAudio();
                    break;
            }
        }
    }

    public interface AudioPlayListener {
        void onAudioPlayFinish();

        void onAudioPlayError();
    }

    /** The clip has played to its end: the player is released and the listener told. */
    private static class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        private final AudioUtil audioUtil;

        AudioCompletionListener(AudioUtil audioUtil) {
            this.audioUtil = audioUtil;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            audioUtil.stopCurrentAudio();
            if (audioPlayListener != null) {
                audioPlayListener.onAudioPlayFinish();
            }
        }
    }

    /** The clip could not be played: the player is released and the listener told. */
    private static class AudioErrorListener implements MediaPlayer.OnErrorListener {
        private final AudioUtil audioUtil;

        AudioErrorListener(AudioUtil audioUtil) {
            this.audioUtil = audioUtil;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            audioUtil.stopCurrentAudio();
            if (audioPlayListener != null) {
                audioPlayListener.onAudioPlayError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener as well.
            return true;
        }
    }

    /** Preparation is done: playing starts. */
    private static class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
        private final AudioUtil audioUtil;

        AudioPreparedListener(AudioUtil audioUtil) {
            this.audioUtil = audioUtil;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    }
}
