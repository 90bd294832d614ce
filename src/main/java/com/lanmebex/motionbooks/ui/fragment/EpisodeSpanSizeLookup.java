package com.lanmebex.motionbooks.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.lanmebex.motionbooks.ui.adapter.UserEpisodeAdapter;

/** EpisodeListFragment's grid: episode cards take one column each; the loading footer the whole row. */
class EpisodeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final EpisodeListFragment fragment;

    EpisodeSpanSizeLookup(EpisodeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        UserEpisodeAdapter adapter = (UserEpisodeAdapter) fragment.adapter;
        return adapter.isFooter(position) ? adapter.getSpanCount() : 1;
    }
}
