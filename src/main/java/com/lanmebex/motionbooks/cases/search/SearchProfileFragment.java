/*
 * Profile tab of search results: it wires a ProfileListAdapter with click, pull, push and error
 * callbacks into a SearchPresenter, and stores that presenter in the presenter field.
 */
package com.lanmebex.motionbooks.cases.search;

import android.os.Bundle;

import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.list.ListCallbacks;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileListAdapter;

public class SearchProfileFragment extends SearchResultFragment {

    @Override
    protected void initPresenter(Bundle savedInstanceState) {

        ProfileListAdapter adapter = new ProfileListAdapter(getActivity());
        adapter.setOnItemClickListener(new ProfileItemClickListener(this, adapter));

        ListCallbacks callbacks =
                new ListCallbacks(new ProfilePullCallback(this), new ProfilePushCallback(this), new ProfileErrorCallback(this, adapter));
        // updateContent in SearchResultFragment casts this field to SearchPresenter to read the
        // keyword.
        presenter =
                new SearchPresenter<>(ServiceLocator.provideRepository(), new ProfileLoader(this, adapter), callbacks, getListPresenter());
    }

}
