/*
 * Keeps one MediaPlayer at a time in the singleton's fields. playWithVolume stops the current
 * player, builds a new one and prepares it asynchronously. Each listener first compares its player
 * with the current one and ignores events from a player that has since been replaced. Playback
 * starts in onPrepared, or later in resume if pause came first. While it plays, a task on the main
 * looper reports progress every 100 ms. On completion or error the player is released before the
 * callback runs.
 */
package com.lanmebex.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * One shared player for short audio (sound library, audio in articles), on android.media.MediaPlayer.
 * Only one source plays at a time; starting another stops the first without telling its callback.
 */
public final class AudioPlayer {

    public interface PlaybackCallback {

        void onProgress(float progress);

        void onComplete(String url);

        void onError(String url);
    }

    private static final long PROGRESS_INTERVAL = 100;

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer player;
    private String currentUrl;
    private PlaybackCallback callback;
    private boolean prepared;
    /**
     * Records the caller's latest choice between pause and resume, so a pause during preparation
     * keeps onPrepared from starting playback.
     */
    private boolean playWhenPrepared;
    private float volume = 1f;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                int duration = player.getDuration();
                if (callback != null && duration > 0) {
                    // Progress is a fraction: 2500 ms of 10000 gives 0.25. A duration of 0 or less
                    // reports nothing but keeps polling.
                    callback.onProgress(player.getCurrentPosition() / (float) duration);
                }
                // Reschedules only while playing, so pausing or stopping ends the loop. resume and
                // onPrepared post it again.
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(Context context, String url, PlaybackCallback callback) {
        playWithVolume(context, url, 1f, callback);
    }

    public void play(Context context, String url, float volume, PlaybackCallback callback) {
        playWithVolume(context, url, volume, callback);
    }

    public void playWithVolume(Context context, final String url, float volume, PlaybackCallback callback) {
        // Stops the previous source first; its callback is cleared without being told.
        stop();
        this.currentUrl = url;
        this.callback = callback;
        this.volume = volume;
        this.prepared = false;
        this.playWhenPrepared = true;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            mp.setVolume(volume, volume);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    if (m != player) {
                        return;
                    }
                    prepared = true;
                    if (playWhenPrepared) {
                        m.start();
                        handler.post(progressTask);
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (m != player) {
                        return;
                    }
                    // Read before release, because release clears the callback field.
                    PlaybackCallback cb = AudioPlayer.this.callback;
                    release();
                    if (cb != null) {
                        cb.onComplete(url);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    if (m != player) {
                        return true;
                    }
                    PlaybackCallback cb = AudioPlayer.this.callback;
                    release();
                    if (cb != null) {
                        cb.onError(url);
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            PlaybackCallback cb = this.callback;
            release();
            if (cb != null) {
                cb.onError(url);
            }
        }
    }

    public boolean isCurrent(String url) {
        // An empty or null url is never current, even while a player exists.
        return player != null && !TextUtils.isEmpty(url) && url.equals(currentUrl);
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            // Applies at once to a live player. The next play call sets its own volume.
            player.setVolume(volume, volume);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        playWhenPrepared = true;
        // Before preparation finishes, only the flag changes, and onPrepared then starts playback.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.post(progressTask);
        }
    }

    /**
     * Stops and releases the player; the stopped source's callback is not told.
     */
    public void stop() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some player states. The exception is
                // ignored because the player is released next either way.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        release();
    }

    private void release() {
        // Cancels any queued progress report, so no onProgress arrives after release.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
        }
        // Clearing the fields makes isPlaying and isCurrent false. It also makes late events from
        // the released player fail the current-player check, so they are ignored.
        player = null;
        currentUrl = null;
        callback = null;
        prepared = false;
    }
}
