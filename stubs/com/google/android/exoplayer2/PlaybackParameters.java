/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.PlaybackParameters), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public class PlaybackParameters {

    public final float speed;

    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
