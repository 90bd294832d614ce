package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

/**
 * The signed-in user's favourite episodes, or with isRead the episodes read: the same cards as a
 * user's episode list, one to a row.
 */
public class MyFavorEpisodeListAdapter extends UserEpisodeAdapter {

    public MyFavorEpisodeListAdapter(Context context, boolean isRead) {
        super(context);
    }
}
