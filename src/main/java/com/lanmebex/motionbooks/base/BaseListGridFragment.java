/*
 * Builds a pull-to-refresh grid list screen on top of BaseListFragment. onCreateView assembles a
 * full-size FrameLayout holding the grid view and a centred loading view, but only once per
 * fragment instance. It then lets the base class run and applies the stored span count, divider
 * size, item decoration and span-size lookup to the inherited refreshView, recyclerView and
 * layoutManager fields. The setters store their values and also push them to the live view when
 * one exists, so they work before and after the view is built. The first completely visible
 * position is recorded on pause, on state save and in getLayoutResId.
 */
package com.lanmebex.motionbooks.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.core.common.Factory;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.decoration.GridDividerDecoration;
import com.lanmebex.motionbooks.widget.refresh.PullToRefreshGridRecycleView;

public class BaseListGridFragment extends BaseListFragment<PullToRefreshGridRecycleView> {

    /**
     * Decoration attached to the list; while it is null, onCreateView builds and adds one, so it
     * is added at most once per fragment instance.
     */
    protected RecyclerView.ItemDecoration itemDecoration;

    /**
     * Optional source of the decoration; when null, a GridDividerDecoration is built from the
     * view's span count and divider size.
     */
    protected Factory<RecyclerView.ItemDecoration> decorationFactory;

    /**
     * 每行显示个数
     */
    protected int spanCount = 0;

    /**
     * 每个显示项之间的间距
     */
    protected int dividerSize = -1;

    /**
     * Item 位置占位
     */
    protected GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // this.container is an instance field, so the hierarchy is built only while it is null and
        // is reused on later calls.
        if (this.container == null) {
            //容器
            ViewGroup.LayoutParams containerLayoutParams =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
            this.container = new FrameLayout(getContext());
            this.container.setLayoutParams(containerLayoutParams);
            //列表加载主体视图
            PullToRefreshGridRecycleView refreshView = new PullToRefreshGridRecycleView(getContext());
            refreshView.setId(R.id.refreshView);
            FrameLayout.LayoutParams refreshLayout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.container.addView(refreshView, refreshLayout);
            //加载时提示视图
            View loadingLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            // Inflated with no parent, so the root's own layout attributes are dropped and the
            // explicit WRAP_CONTENT, centred params below decide its size and place.
            loadingLayout.setId(R.id.layoutLoading);
            FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            loadingLayoutParams.gravity = Gravity.CENTER;
            // Added after the list, so the FrameLayout draws the loading view on top of it.
            this.container.addView(loadingLayout, loadingLayoutParams);
        }

        // Runs before the settings below, which use the inherited refreshView, recyclerView and
        // layoutManager fields rather than the local refreshView declared above.
        super.onCreateView(inflater, container, savedInstanceState);

        //每行显示个数
        if (spanCount > 0) {
            // Only a positive spanCount is applied; the default 0 leaves the view's own column
            // count.
            refreshView.setSpanCount(spanCount);
        }
        //每个显示块之间的间距
        if (dividerSize >= 0) {
            // dividerSize starts at -1, meaning unset; any value of 0 or more is applied, so 0 is
            // a valid size.
            refreshView.setDividerSize(dividerSize);
        }

        if (itemDecoration == null) {
            // Built after span count and divider size reach the view, since the default decoration
            // reads both back from it.
            itemDecoration = createErrorLayoutParams();
            recyclerView.addItemDecoration(itemDecoration);
        }

        // A caller-supplied lookup wins; otherwise a GridSpanSizeLookup bound to this fragment
        // decides each item's span. The cast requires layoutManager to be a GridLayoutManager.
        if (spanSizeLookup != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        } else {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridSpanSizeLookup(this));
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // Saved under the key firstVisiablePosition as spelled; the value is
            // RecyclerView.NO_POSITION (-1) when no item is fully visible.
            outState.putInt("firstVisiablePosition", ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // Records the first fully visible item in the inherited firstVisiblePosition field as
            // the fragment leaves the foreground.
            firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public int getLayoutResId() {
        // Returns the first completely visible item position and stores it in firstVisiblePosition
        // as a side effect; layoutManager must already exist here.
        firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createErrorLayoutParams() {
        RecyclerView.ItemDecoration itemDecoration;
        // A factory from setDecorationFactory takes priority, but it is consulted only while
        // itemDecoration is null.
        if (decorationFactory != null) {
            itemDecoration = decorationFactory.create();
        } else {
            int divider = refreshView.getDividerSize();
            // The same divider value fills both spacing arguments; for example span count 3 and
            // divider 8 gives GridDividerDecoration(3, 8, 8, false).
            itemDecoration = new GridDividerDecoration(
                    refreshView.getSpanCount(), divider, divider, false);
        }
        return itemDecoration;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // Kept for the next onCreateView and, if the layout manager already exists, applied to it
        // at once.
        this.spanSizeLookup = spanSizeLookup;
        if (layoutManager != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
    }

    public void setSpanCount(int spanCount) {
        // Pushed to a live view at once, otherwise applied by onCreateView if positive; an
        // already-added decoration keeps the span count it was built with.
        this.spanCount = spanCount;
        if (refreshView != null) {
            refreshView.setSpanCount(spanCount);
        }
    }

    public void setDividerSize(int dividerSize) {
        // Pushed to a live view at once, otherwise applied by onCreateView if not negative; an
        // already-added decoration keeps its old spacing.
        this.dividerSize = dividerSize;
        if (refreshView != null) {
            refreshView.setDividerSize(dividerSize);
        }
    }

    public void setDecorationFactory(Factory<RecyclerView.ItemDecoration> decorationFactory) {
        // Takes effect only the next time a decoration is created, which happens while
        // itemDecoration is null.
        this.decorationFactory = decorationFactory;
    }


}
