/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.SimpleExoPlayer), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player on android.media.MediaPlayer with ExoPlayer's state machine: IDLE until prepare(),
 * BUFFERING while MediaPlayer prepares, READY, and ENDED at the end. Listeners are told on the
 * main thread (MediaPlayer's callbacks come on the thread that made the player).
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private float volume = 1f;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Unlike ExoPlayer, resetState is ignored, and with resetPosition false only a seek not yet
     * applied is kept. A position already reached in playback is lost when the old MediaPlayer is
     * released.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) {
            // As in ExoPlayer, a reset drops any earlier seek: playback starts at the beginning.
            pendingSeekMs = -1;
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        prepared = false;
        try {
            setDataSource(mp, mediaSource);
            mp.setVolume(volume, volume);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    if (m != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    if (pendingSeekMs >= 0) {
                        m.seekTo((int) pendingSeekMs);
                        pendingSeekMs = -1;
                    }
                    for (EventListener l : listeners) {
                        // ExoPlayer passes a Timeline and tracks that describe the media. Here the
                        // Timeline and track arrays are empty and the manifest is null, so
                        // listeners learn nothing from them.
                        l.onTimelineChanged(new Timeline(), null);
                        l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                        l.onLoadingChanged(false);
                    }
                    if (playWhenReady) {
                        m.start();
                    }
                    setState(STATE_READY);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (m == mediaPlayer) {
                        setState(STATE_ENDED);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    if (m == mediaPlayer) {
                        fail(new ExoPlaybackException(ExoPlaybackException.TYPE_RENDERER, "MediaPlayer error " + what + "/" + extra));
                    }
                    return true;
                }
            });
            setState(STATE_BUFFERING);
            for (EventListener l : listeners) {
                l.onLoadingChanged(true);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, String.valueOf(e)));
        }
    }

    private void setDataSource(MediaPlayer mp, MediaSource source) throws Exception {
        Uri uri = source.getUri();
        DataSource dataSource = source.createDataSource();
        if (dataSource instanceof RawResourceDataSource) {
            Context ctx = ((RawResourceDataSource) dataSource).getContext();
            int id = Integer.parseInt(uri.getLastPathSegment());
            AssetFileDescriptor afd = ctx.getResources().openRawResourceFd(id);
            try {
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        } else if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            mp.setDataSource(uri.getPath());
        } else {
            mp.setDataSource(context, uri);
        }
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        state = STATE_IDLE;
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                // ExoPlayer stays ENDED when playWhenReady is set at the end. Here playback
                // restarts from 0, and the state becomes READY without its own
                // onPlayerStateChanged call.
                if (state == STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    state = STATE_READY;
                }
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        if (changed) {
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            // Unlike ExoPlayer, a seek never passes through BUFFERING. Leaving ENDED sets READY
            // without calling onPlayerStateChanged.
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                state = STATE_READY;
            }
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity();
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /** There is only one window, so the index is ignored. */
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : Math.max(0, pendingSeekMs);
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public boolean isCurrentWindowSeekable() {
        return mediaPlayer != null && prepared;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void stop() {
        releaseMediaPlayer();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    public void release() {
        releaseMediaPlayer();
        state = STATE_IDLE;
        listeners.clear();
        surface = null;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
