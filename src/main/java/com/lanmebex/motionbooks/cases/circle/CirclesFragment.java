/*
 * Lists all circles in a linear list with a join button on each item and a back button that closes
 * the host activity. initPresenter sets spacing and decoration, attaches a click listener that
 * holds the adapter, and binds a ListPresenter2 with empty, error and success callbacks.
 * onCreateView inflates its own layout before calling the base class.
 */
package com.lanmebex.motionbooks.cases.circle;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.base.BaseListLinearFragment;
import com.lanmebex.motionbooks.base.ListPresenter2;
import com.lanmebex.motionbooks.base.callback.ListCallbacks;
import com.lanmebex.motionbooks.cases.circle.adapter.CircleListAdapter;
import com.lanmebex.motionbooks.utils.ActivityNavigator;

/**
 * 全部粉圈
 */
public class CirclesFragment extends BaseListLinearFragment implements View.OnClickListener {

    private ImageButton backButton;

    public static CirclesFragment newInstance() {
        return new CirclesFragment();
    }

    @Override
    protected void initPresenter(Bundle savedInstanceState) {
        Resources res = getResources();
        int spaceMd = res.getDimensionPixelOffset(R.dimen.space_medium_large);

        setTopSpace(spaceMd);
        setDecorationFactory(new CirclesDecorationFactory(this));

        CircleListAdapter listAdapter = new CircleListAdapter(getActivity());
        listAdapter.setShowJoinButton(true);
        listAdapter.setOnCircleClickListener(new CircleItemListener(this, listAdapter));

        ListCallbacks callbacks = new ListCallbacks(new CirclesEmptyCallback(this),
                new CirclesErrorCallback(this),
                new CirclesSuccessCallback(this, listAdapter));

        new ListPresenter2<>(ServiceLocator.provideUseCaseHandler(),
                new CirclesListCallback(this, listAdapter),
                callbacks, getListView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and keeps rootView across view recreations, so the back button is
        // also looked up once. The base onCreateView runs with rootView already set, and rootView
        // is returned whatever it returns.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_circles_all, container, false);
            backButton = (ImageButton) rootView.findViewById(R.id.iBtnBack);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Reattached on every call, since the view can be created again.
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the host activity; other ids are ignored.
            case R.id.iBtnBack:
                ActivityNavigator.finish(getActivity());
                break;
            default:
                break;
        }

    }
}
