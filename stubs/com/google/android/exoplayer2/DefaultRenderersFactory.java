/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.DefaultRenderersFactory), which is not served on Maven Central: only the members
 * the app calls. Playback hands on to android.media.MediaPlayer (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    private final Context context;

    /**
     * @param drmSessionManager unused: no protected content is played.
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }
}
