/*
 * Hosts a pull-to-refresh staggered grid inside a FrameLayout built in code, with a centered
 * loading view layered above it, and adds spacing between the items. Span count and spacing can be
 * set before or after the view exists. Each setter stores the value and also pushes it to the grid
 * when one is present, and onCreateView reapplies the stored values after the base class has run.
 * The item decoration comes from an injected supplier when one is set, and otherwise from the
 * grid's own span count and spacing plus a bottom gap.
 */
package com.lanmebex.motionbooks.common.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.ui.decoration.StaggeredSpacingDecoration;
import com.lanmebex.ui.refresh.PullToRefreshStaggeredGridView;
import com.lanmebex.utils.Provider;

public class BaseListStaggeredGridFragment extends BaseListFragment<PullToRefreshStaggeredGridView> {
    /**
     * Zero or less means the grid keeps its own span count, because onCreateView applies only
     * positive values.
     */
    protected int spanCount = 0;
    /**
     * Created and added only once; while it is non-null, later onCreateView calls add no second
     * decoration.
     */
    protected RecyclerView.ItemDecoration itemDecoration;
    protected Provider<RecyclerView.ItemDecoration> itemDecorationSupplier;

    /**
     * -1 marks the value as unset, so the grid keeps its own spacing; zero is a real value and is
     * applied.
     */
    private int horizontalSpace = -1;
    private int verticalSpace = -1;
    private int topSpace;
    private int bottomSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A bottom gap of 0 counts as unset and is replaced by the list_bottom_space dimension
        // before the base class creates its state.
        if (bottomSpace == 0) {
            bottomSpace = getResources().getDimensionPixelOffset(R.dimen.list_bottom_space);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only the first time; a container that already exists is returned as
        // it is on later calls. The two children carry the ids refreshView and layoutLoading.
        if (null == this.container) {
            ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(flp);
            PullToRefreshStaggeredGridView gridView = new PullToRefreshStaggeredGridView(getContext());
            gridView.setId(R.id.refreshView);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container.addView(gridView, lp);

            View errorView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            errorView.setId(R.id.layoutLoading);
            FrameLayout.LayoutParams errorViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            errorViewParams.gravity = Gravity.CENTER;
            this.container.addView(errorView, errorViewParams);
        }
        // The stored settings below go through refreshView and recyclerView, so they come after
        // the base call.
        super.onCreateView(inflater, container, savedInstanceState);

        if (spanCount > 0) {
            refreshView.setSpanCount(spanCount);
        }

        if (horizontalSpace >= 0) {
            refreshView.setHorizontalSpace(horizontalSpace);
        }

        if (verticalSpace >= 0) {
            refreshView.setVerticalSpace(verticalSpace);
        }

        // Top space has no unset marker, so it is always applied, 0 included.
        refreshView.setTopSpace(topSpace);

        if (itemDecoration == null) {
            // Built after the span count and spacing are applied, so the default decoration reads
            // the grid's final values.
            itemDecoration = createErrorLayoutParams();
            recyclerView.addItemDecoration(itemDecoration);
        }
        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // findFirstCompletelyVisibleItemPositions returns one position per span, and only the
            // first span's entry is kept; for example, [4, 5] in a two-span grid stores 4.
            int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
            outState.putInt("firstVisiablePosition", firstVisibleItemPositions[0]);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        firstVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
    }

    @Override
    public int getFirstVisiblePosition() {
        firstVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createErrorLayoutParams() {
        // With no supplier, the spacing follows the grid's current span count and horizontal and
        // vertical space, plus bottomSpace.
        return itemDecorationSupplier != null ? itemDecorationSupplier.get() : new StaggeredSpacingDecoration(refreshView.getSpanCount(), refreshView.getHorizontalSpace(), refreshView.getVerticalSpace(), bottomSpace);
    }

    public void setSpanCount(int spanCount) {
        // Stored for onCreateView and pushed to the grid at once if the grid already exists; a
        // decoration added earlier is not rebuilt.
        this.spanCount = spanCount;
        if (refreshView != null) {
            refreshView.setSpanCount(spanCount);
        }
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        if (refreshView != null) {
            refreshView.setHorizontalSpace(horizontalSpace);
        }
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        if (refreshView != null) {
            refreshView.setVerticalSpace(verticalSpace);
        }
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        if (refreshView != null) {
            refreshView.setTopSpace(topSpace);
        }
    }

    /**
     * Read only when createErrorLayoutParams runs, so it must be set before the first onCreateView
     * to take effect.
     */
    public void setItemDecorationSupplier(Provider<RecyclerView.ItemDecoration> itemDecorationSupplier) {
        this.itemDecorationSupplier = itemDecorationSupplier;
    }
}
