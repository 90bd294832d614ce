/*
 * Episode tab of search results: it builds an EpisodeListAdapter with an item click listener,
 * bundles pull, push and error callbacks, and hands these with the repository and the base list
 * presenter to a new SearchPresenter.
 */
package com.lanmebex.motionbooks.cases.search;

import android.os.Bundle;

import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.episode.adapter.EpisodeListAdapter;

public class SearchEpisodeFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        EpisodeListAdapter adapter = new EpisodeListAdapter(getActivity());
        adapter.setOnItemClickListener(new EpisodeItemClickListener(this, adapter));

        ListCallbacks callbacks =
                new ListCallbacks(new EpisodePullCallback(this), new EpisodePushCallback(this), new EpisodeErrorCallback(this, adapter));

        new SearchPresenter<>(ServiceLocator.provideRepository(), new EpisodeLoader(this, adapter), callbacks, getListPresenter());
    }

}
