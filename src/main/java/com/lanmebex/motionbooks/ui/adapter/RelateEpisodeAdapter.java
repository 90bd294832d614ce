package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

/**
 * Episode cards of a topic, category, user or album grid. The user or album the list belongs to
 * is kept with it.
 */
public class RelateEpisodeAdapter extends UserEpisodeAdapter {
    private String userNo;
    private String albumNo;

    public RelateEpisodeAdapter(Context context) {
        super(context);
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setAlbumNo(String albumNo) {
        this.albumNo = albumNo;
    }

    public String getAlbumNo() {
        return albumNo;
    }
}
