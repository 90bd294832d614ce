/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.upstream.RawResourceDataSource), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Reads a raw resource, named by a URI "rawresource:///" followed by the resource id.
 */
public class RawResourceDataSource implements DataSource {

    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    private final Context context;

    public RawResourceDataSource(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
