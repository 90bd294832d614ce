/*
 * Lists the managers of one circle in a linear list, identified by a circleNo taken from saved
 * state or from the fragment arguments. initPresenter sets spacing and decoration, builds a
 * ProfileListAdapter that shows role tags and hands it with empty, error and item callbacks to a
 * ListPresenter2 bound to the list view.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.content.res.Resources;
import android.os.Bundle;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.profile.adapter.ProfileListAdapter;

public class CircleManagerListFragment extends BaseListLinearFragment {

    /**
     * Stays null when no number was given or saved.
     */
    String circleNo;

    public static CircleManagerListFragment newInstance(String circleNo) {
        CircleManagerListFragment fragment = new CircleManagerListFragment();

        Bundle args = new Bundle();
        if (circleNo != null) {
            args.putString("circleNo", circleNo);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        // Saved state wins over arguments, since onSaveInstanceState writes the current value.
        if (savedInstanceState != null) {
            circleNo = savedInstanceState.getString("circleNo");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                circleNo = args.getString("circleNo");
            }
        }

        Resources res = getResources();
        int spaceMd = res.getDimensionPixelOffset(R.dimen.space_medium_large);

        setTopSpace(spaceMd);
        setDecorationFactory(new ManagerDecorationFactory(this, spaceMd));

        ProfileListAdapter listAdapter = new ProfileListAdapter(getActivity());
        // Role tags are shown here, while the fan list leaves them off.
        listAdapter.setShowRoleTag(true);

        ListCallbacks callbacks = new ListCallbacks(
                new ManagerEmptyCallback(this),
                new ManagerErrorCallback(this),
                new ManagerItemCallback(this, listAdapter));

        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new ManagerListCallback(this, listAdapter),
                callbacks, getListView());
    }
}
