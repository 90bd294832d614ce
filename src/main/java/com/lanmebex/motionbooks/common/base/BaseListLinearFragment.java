/*
 * Shows the list as a single column. It builds a FrameLayout holding a
 * PullToRefreshLinearRecycleView and a centered loading view shifted down by loadingTopMargin,
 * carrying the ids the base class looks up, then lets the base wire the adapter, tips and
 * listeners. It then applies topSpace and adds one item decoration: either a provided one or a
 * ListDividerDecoration using R.drawable.recycle_list_divider_s. The first completely visible
 * position is saved under the key the base restores from and is recorded on pause.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.ui.decoration.ListDividerDecoration;
import com.lanmebex.ui.refresh.PullToRefreshLinearRecycleView;
import com.lanmebex.utils.Provider;

public class BaseListLinearFragment extends BaseListFragment<PullToRefreshLinearRecycleView> {

    /** Line layout decoration from layout manager */
    protected RecyclerView.ItemDecoration itemDecoration;
    protected Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    /**
     * Used when the container is built; later changes go through setLoadingTopMargin.
     */
    private int loadingTopMargin;
    /**
     * Reapplied to the refresh view on every onCreateView.
     */
    private int topSpace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before super.onCreateView so that the base finds R.id.refreshView and
        // R.id.layoutLoading here instead of inflating its own layout.
        if (this.container == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(params);

            PullToRefreshLinearRecycleView refreshView = new PullToRefreshLinearRecycleView(getContext());
            refreshView.setId(R.id.refreshView);
            this.container.addView(refreshView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            loadingView.setId(R.id.layoutLoading);
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.gravity = Gravity.CENTER;
            loadingParams.topMargin = loadingTopMargin;
            this.container.addView(loadingView, loadingParams);
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // Runs on every call, after super has set the refreshView field.
        refreshView.setTopSpace(topSpace);

        // Added once per fragment; a view rebuilt from the same container keeps the same
        // decoration.
        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();

            recyclerView.addItemDecoration(itemDecoration);
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // The key matches the one onViewCreated in the base reads back.
            outState.putInt("firstVisiablePosition", ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (layoutManager != null) {
            // Records the position so that firstVisiblePosition is current whenever the fragment
            // is paused.
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        // Unlike onPause, this has no null check, so it requires onCreateView to have run.
        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    /** Create the divider decoration of the list */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A provider must be set before the first onCreateView, because the decoration is created
        // only once.
        if (itemDecorationProvider != null) {
            return itemDecorationProvider.get();
        } else {
            return new ListDividerDecoration(1, getResources().getDrawable(R.drawable.recycle_list_divider_s));
        }
    }

    public void setItemDecorationProvider(Provider<RecyclerView.ItemDecoration> itemDecorationProvider) {
        this.itemDecorationProvider = itemDecorationProvider;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        // Applied immediately when the views exist; otherwise onCreateView applies it.
        if (refreshView != null) {
            refreshView.setTopSpace(topSpace);
        }
    }

    public void setLoadingTopMargin(int topMargin) {
        this.loadingTopMargin = topMargin;
        // Edits the existing FrameLayout params in place and requests a layout. Before the views
        // exist, only the stored value changes.
        if (loadingView != null) {
            ((FrameLayout.LayoutParams) loadingView.getLayoutParams()).topMargin = topMargin;
            loadingView.requestLayout();
        }
    }
}
