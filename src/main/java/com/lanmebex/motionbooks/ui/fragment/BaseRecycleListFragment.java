/*
 * Specialises the shared recycle-fragment base for vertical lists, in the same way as the grid
 * variant. It inflates the common list layout unless a subclass set rootView first, and adds one
 * divider decoration after the superclass call. It reads the first fully visible item from the
 * linear layout manager on pause, on save and on request. Subclasses override createItemDecoration
 * to use another divider drawable.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;

public abstract class BaseRecycleListFragment<ListAdapter extends BaseRecycleAdapter, T> extends BaseRecycleFragment<ListAdapter, T, PullToRefreshLinearRecycleView> {

    protected RecyclerView.ItemDecoration itemDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses such as the comment list inflate their own layout before calling this method,
        // so this default only applies while rootView is still null.
        if (rootView == null) {
            rootView = (ViewGroup)inflater.inflate(R.layout.fragment_common_recycle_list, container, false);
        }

        super.onCreateView(inflater, container, savedInstanceState);
        // Added once per instance and after the superclass call; a repeated onCreateView skips it,
        // so dividers are not drawn twice.
        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            outState.putInt("firstVisiablePosition", ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stored position is refreshed on every pause, so it reflects where the list was left.
        firstVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public int getFirstCompletelyVisiblePosition() {
        firstVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The default divider uses the small drawable; the bullet and comment lists override this
        // with the medium one.
        return new ListDividerDecoration(ListDividerDecoration.VERTICAL, getResources().getDrawable(R.drawable.recycle_list_divider_s));
    }
}
