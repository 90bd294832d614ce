/*
 * Specialises the shared recycle-fragment base for grid screens. It inflates the common grid
 * layout unless a subclass has already set rootView, and adds one spacing decoration after the
 * superclass call. It reads the first fully visible item from the grid layout manager on pause, on
 * save and on request. Subclasses supply the adapter and data loading, and can replace the
 * decoration by overriding createItemDecoration.
 */
package com.lanmebex.motionbooks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.ui.decoration.GridSpacingDecoration;
import com.lanmebex.ui.refresh.PullToRefreshGridRecycleView;

public abstract class BaseRecycleGridFragment<ListAdapter extends BaseRecycleAdapter, T> extends BaseRecycleFragment<ListAdapter, T, PullToRefreshGridRecycleView> {

    /**
     * Kept so the decoration is created and added only once per fragment instance.
     */
    protected RecyclerView.ItemDecoration itemDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass that inflates its own layout before calling this method keeps it, because
        // this inflation only runs while rootView is still null.
        if (rootView == null) {
            rootView = (ViewGroup)inflater.inflate(R.layout.fragment_common_recycle_grid, container, false);
        }

        super.onCreateView(inflater, container, savedInstanceState);
        // The decoration is added after the superclass call and only while itemDecoration is null,
        // so a repeated onCreateView on the same instance does not add a second one.
        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // findFirstCompletelyVisibleItemPosition gives -1 (RecyclerView.NO_POSITION) when no
            // item is fully on screen, and that value is stored as is.
            outState.putInt("firstVisiablePosition", ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        firstVisiblePosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
    }

    @Override
    public int getFirstCompletelyVisiblePosition() {
        firstVisiblePosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The spacing follows the refresh view's span count and divider size, so it matches the
        // number of columns the grid shows.
        return new GridSpacingDecoration(refreshView.getSpanCount(), refreshView.getDividerSize(), false);
    }
}
