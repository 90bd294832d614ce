/*
 * Shows the list as a grid. It builds its own FrameLayout container holding a
 * PullToRefreshGridRecycleView and a centered loading view, carrying the ids that the base class
 * looks up, then lets the base wire the adapter, tips and listeners. Afterwards it applies
 * spanCount and dividerSize when they are set, adds one item decoration, and installs either a
 * given span lookup or one that gives view types 1 and 2 a full row. The first completely visible
 * position is saved under the key the base restores from and is recorded on pause.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.ui.decoration.GridOffsetDecoration;
import com.lanmebex.ui.refresh.PullToRefreshGridRecycleView;
import com.lanmebex.utils.Provider;

public class BaseListGridFragment extends BaseListFragment<PullToRefreshGridRecycleView> {

    /**
     * Grid layout decoration from layout manager
     */
    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * When null, onCreateView installs a lookup that gives view types 1 and 2 a full row.
     */
    protected GridLayoutManager.SpanSizeLookup spanSizeLookup;
    protected Provider<RecyclerView.ItemDecoration> itemDecorationProvider;
    /**
     * 0 keeps the refresh view's own span count; only positive values are applied.
     */
    protected int spanCount = 0;
    /**
     * -1 keeps the refresh view's own divider size; 0 and above are applied.
     */
    protected int dividerSize = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before super.onCreateView so that the base finds R.id.refreshView and
        // R.id.layoutLoading here instead of inflating its own layout.
        if (this.container == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(params);

            PullToRefreshGridRecycleView refreshView = new PullToRefreshGridRecycleView(getContext());
            refreshView.setId(R.id.refreshView);
            this.container.addView(refreshView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            loadingView.setId(R.id.layoutLoading);
            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.gravity = Gravity.CENTER;
            this.container.addView(loadingView, loadingParams);
        }
        // The result is not needed, since the base returns this.container, the same view this
        // method returns.
        super.onCreateView(inflater, container, savedInstanceState);

        if (spanCount > 0) {
            // This is the field the base just set from the container; the local variable created
            // above existed only inside the if block.
            refreshView.setSpanCount(spanCount);
        }

        if (dividerSize >= 0) {
            refreshView.setDividerSize(dividerSize);
        }

        // Added once per fragment. The default decoration captures the span count and divider size
        // in effect at this point, so setSpanCount or setDividerSize called later do not change
        // it.
        if (itemDecoration == null) {
            itemDecoration = createItemDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }

        if (spanSizeLookup != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        } else {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 1 and 2 take the whole row
                    int type = presenter.getAdapter().getItemViewType(position);
                    // With 3 columns, a type 1 or 2 item spans 3 columns and others span 1. The
                    // column count is read from the layout manager, so it also holds with spanCount 0.
                    return (type == 1 || type == 2) ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // findFirstCompletelyVisibleItemPosition gives -1 when no item is fully visible.
            outState.putInt("firstVisiablePosition", ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (layoutManager != null) {
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        // Unlike onPause, this has no null check, so it requires onCreateView to have run.
        firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    /**
     * Create the item decoration of the grid
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        if (itemDecorationProvider != null) {
            return itemDecorationProvider.get();
        } else {
            // The default decoration uses the same divider size for both spacing arguments.
            int dividerSize = refreshView.getDividerSize();
            return new GridOffsetDecoration(refreshView.getSpanCount(), dividerSize, dividerSize, false);
        }
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;

        // Applied immediately when the layout manager exists; otherwise the next onCreateView
        // installs it.
        if (layoutManager != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (refreshView != null) {
            refreshView.setSpanCount(spanCount);
        }
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
        if (refreshView != null) {
            refreshView.setDividerSize(dividerSize);
        }
    }

    /**
     * Must be set before the first onCreateView, because the decoration is created only once.
     */
    public void setItemDecorationProvider(Provider<RecyclerView.ItemDecoration> itemDecorationProvider) {
        this.itemDecorationProvider = itemDecorationProvider;
    }

}
