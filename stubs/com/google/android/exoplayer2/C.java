/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.C), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public final class C {

    public static final int INDEX_UNSET = -1;

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
