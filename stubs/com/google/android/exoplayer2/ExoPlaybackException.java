/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.ExoPlaybackException), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;

    public static final int TYPE_RENDERER = 1;

    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, String message) {
        super(message);
        this.type = type;
    }
}
