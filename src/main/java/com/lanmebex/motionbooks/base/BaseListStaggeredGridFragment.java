/*
 * Builds a pull-to-refresh staggered grid screen on BaseListFragment. onCreate fills in a default
 * bottom space from resources. onCreateView assembles a FrameLayout with the grid view and a
 * centred loading view once per fragment instance, then lets the base class run. It then applies
 * span count, horizontal and vertical spacing, top space and a one-time StaggeredDividerDecoration
 * to the inherited view fields. Setters keep values for the next build and push them to a live
 * view at once. Saved and cached positions come from the first span of the
 * StaggeredGridLayoutManager.
 */
package com.lanmebex.motionbooks.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.core.common.Factory;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.decoration.StaggeredDividerDecoration;
import com.lanmebex.motionbooks.widget.refresh.PullToRefreshStaggeredGridView;

public class BaseListStaggeredGridFragment extends BaseListFragment<PullToRefreshStaggeredGridView>{

    /**
     * Added once while null; a later change of spacing or span count does not rebuild it.
     */
    protected RecyclerView.ItemDecoration itemDecoration;

    protected Factory<RecyclerView.ItemDecoration> decorationFactory;

    /**
     * 每行显示个数
     */
    protected int spanCount = 0;

    /**
     * 列表视图水平间隔
     */
    private int horizontalSpace = -1;
    /**
     * 列表视图垂直间隔
     */
    private int verticalSpace = -1;
    /**
     * 列表视图顶部空白区域
     */
    private int topSpace;
    /**
     * 列表视图底部空白区域
     */
    private int bottomSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Zero counts as unset, so the list_bottom_space dimension is used. It is filled in before
        // super.onCreate, well before onCreateView builds the decoration that reads it.
        if (bottomSpace == 0) {
            bottomSpace = getResources().getDimensionPixelOffset(R.dimen.list_bottom_space);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only while the container field is null; later calls reuse the same hierarchy.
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
            PullToRefreshStaggeredGridView refreshView = new PullToRefreshStaggeredGridView(getContext());
            refreshView.setId(R.id.refreshView);
            FrameLayout.LayoutParams refreshLayout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.container.addView(refreshView, refreshLayout);
            //加载时提示视图
            View loadingLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
            loadingLayout.setId(R.id.layoutLoading);
            FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            loadingLayoutParams.gravity = Gravity.CENTER;
            // Added after the grid, so the FrameLayout draws the loading view above it.
            this.container.addView(loadingLayout, loadingLayoutParams);
        }

        // Base setup runs first; the steps below use the inherited refreshView and recyclerView,
        // not the local view declared above.
        super.onCreateView(inflater, container, savedInstanceState);

        //每行显示个数
        if (spanCount > 0) {
            // Only a positive span count is applied; the default 0 keeps the view's own value.
            refreshView.setSpanCount(spanCount);
        }
        //水平间隔
        if (horizontalSpace >= 0) {
            // Both spacings start at -1, meaning unset; 0 or more is applied, so 0 is a valid
            // value.
            refreshView.setHorizontalSpace(horizontalSpace);
        }
        //垂直间隔
        if (verticalSpace >= 0) {
            refreshView.setVerticalSpace(verticalSpace);
        }
        //设置顶部空白区域大小
        refreshView.setTopSpace(topSpace);

        if (itemDecoration == null) {
            // Created after span count and spacing reach the view, because the default decoration
            // reads them back from it.
            itemDecoration = createErrorLayoutParams();
            recyclerView.addItemDecoration(itemDecoration);
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // findFirstCompletelyVisibleItemPositions(null) returns a new array with one entry per
            // span, and only the first span's entry is saved. For example {4, 5} on two spans
            // stores 4, and NO_POSITION (-1) appears when that span has no fully visible item.
            outState.putInt(
                    "firstVisiablePosition",
                    ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0]);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Needs layoutManager to exist; caches the first span's fully visible position in
        // firstVisiblePosition.
        firstVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
    }

    @Override
    public int getLayoutResId() {
        // Returns the first span's completely visible position and caches it in
        // firstVisiblePosition as well.
        firstVisiblePosition = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null)[0];
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createErrorLayoutParams() {
        RecyclerView.ItemDecoration itemDecoration;
        if (decorationFactory != null) {
            itemDecoration = decorationFactory.create();
        } else {
            // Example: span count 2, horizontal 10 and vertical 12 give
            // StaggeredDividerDecoration(2, 10, 12, bottomSpace), with bottomSpace as settled in
            // onCreate.
            itemDecoration = new StaggeredDividerDecoration(
                    refreshView.getSpanCount(),
                    refreshView.getHorizontalSpace(),
                    refreshView.getVerticalSpace(),
                    bottomSpace);
        }
        return itemDecoration;
    }

    public void setSpanCount(int spanCount) {
        // Pushed to a live view now, otherwise applied in onCreateView if positive; the existing
        // decoration keeps its old span count.
        this.spanCount = spanCount;
        if (refreshView != null) {
            refreshView.setSpanCount(spanCount);
        }
    }

    public void setHorizontalSpace(int horizontalSpace) {
        // Pushed to a live view now, otherwise applied in onCreateView if not negative.
        this.horizontalSpace = horizontalSpace;
        if (refreshView != null) {
            refreshView.setHorizontalSpace(horizontalSpace);
        }
    }
    
    public void setVerticalSpace(int verticalSpace) {
        // Pushed to a live view now, otherwise applied in onCreateView if not negative.
        this.verticalSpace = verticalSpace;
        if (refreshView != null) {
            refreshView.setVerticalSpace(verticalSpace);
        }
    }

    public void setTopSpace(int topSpace) {
        // Pushed to a live view now; otherwise onCreateView always applies it.
        this.topSpace = topSpace;
        if (refreshView != null) {
            refreshView.setTopSpace(topSpace);
        }
    }

    public void setDecorationFactory(Factory<RecyclerView.ItemDecoration> decorationFactory) {
        // Consulted only when a decoration is next created, which happens while itemDecoration is
        // null.
        this.decorationFactory = decorationFactory;
    }

}
