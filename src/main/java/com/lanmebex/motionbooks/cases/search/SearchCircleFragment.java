/*
 * Circle tab of search results: it builds a CircleListAdapter with an item click listener, bundles
 * pull, push and error callbacks, and hands these with the repository and the base list presenter
 * to a new SearchPresenter.
 */
package com.lanmebex.motionbooks.cases.search;

import android.os.Bundle;

import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;

public class SearchCircleFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        CircleListAdapter adapter = new CircleListAdapter(getActivity());
        adapter.setOnItemClickListener(new CircleItemClickListener(this, adapter));

        ListCallbacks callbacks =
                new ListCallbacks(new CirclePullCallback(this), new CirclePushCallback(this), new CircleErrorCallback(this, adapter));

        new SearchPresenter<>(ServiceLocator.provideRepository(), new CircleLoader(this, adapter), callbacks, getListPresenter());
    }

}
