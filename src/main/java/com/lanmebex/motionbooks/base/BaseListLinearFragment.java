/*
 * Builds a pull-to-refresh linear list screen on BaseListFragment. onCreateView assembles a
 * FrameLayout holding the list view and a centred loading view offset by topMargin, once per
 * fragment instance. It then lets the base class run and applies topSpace and a one-time item
 * decoration to the inherited refreshView and recyclerView. The setters keep their values for the
 * next onCreateView and update the live views when they exist. The first completely visible
 * position is recorded on pause, on state save and in getLayoutResId.
 */
package com.lanmebex.motionbooks.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmebex.core.common.Factory;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.widget.decoration.DividerDecoration;
import com.lanmebex.motionbooks.widget.refresh.PullToRefreshLinearRecycleView;

public class BaseListLinearFragment extends BaseListFragment<PullToRefreshLinearRecycleView> {

    protected RecyclerView.ItemDecoration itemDecoration;
    /**
     * Optional source of the list decoration; when null, a drawable-based DividerDecoration is
     * used.
     */
    protected Factory<RecyclerView.ItemDecoration> decorationFactory;

    /**
     * 列表视图顶部空白区域
     */
    private int topSpace;

    /**
     * Extra top margin for the centred loading view; read when the container is built and changed
     * later through setTopMargin.
     */
    private int topMargin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is an instance field, so the view hierarchy is built only while it is null
        // and reused afterwards.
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
            PullToRefreshLinearRecycleView refreshView = new PullToRefreshLinearRecycleView(getContext());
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
            // Taken from topMargin at build time, so a value set before the first onCreateView
            // shifts the loading view down from centre.
            loadingLayoutParams.topMargin = topMargin;
            this.container.addView(loadingLayout, loadingLayoutParams);
        }

        // Runs before the settings below, which use inherited fields. topSpace is then applied on
        // every call with no range check, so its default 0 is also sent to the view.
        super.onCreateView(inflater, container, savedInstanceState);

        //设置顶部空白区域大小
        refreshView.setTopSpace(topSpace);

        if (itemDecoration == null) {
            // Created and added only while itemDecoration is null, so repeated view creation does
            // not stack decorations.
            itemDecoration = createErrorLayoutParams();
            recyclerView.addItemDecoration(itemDecoration);
        }

        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (layoutManager != null) {
            // Saved under firstVisiablePosition as spelled; the value is NO_POSITION (-1) when no
            // item is fully visible.
            outState.putInt("firstVisiablePosition", ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // Records the first fully visible item in the inherited firstVisiblePosition field on
            // pause.
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }
    }

    @Override
    public int getLayoutResId() {
        // Returns the first completely visible item position and caches it in
        // firstVisiblePosition; layoutManager must already exist.
        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        return firstVisiblePosition;
    }

    protected RecyclerView.ItemDecoration createErrorLayoutParams() {
        RecyclerView.ItemDecoration itemDecoration;
        if (decorationFactory != null) {
            itemDecoration = decorationFactory.create();
        } else {
            // Without a factory, the decoration is a DividerDecoration built from the
            // recycle_list_divider_s drawable with the argument 1.
            Drawable divider = getResources().getDrawable(R.drawable.recycle_list_divider_s);
            itemDecoration = new DividerDecoration(1, divider);
        }
        return itemDecoration;
    }

    public void setDecorationFactory(Factory<RecyclerView.ItemDecoration> decorationFactory) {
        this.decorationFactory = decorationFactory;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
        // Pushed to a live view at once; otherwise onCreateView applies it.
        if (refreshView != null) {
            refreshView.setTopSpace(topSpace);
        }
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        // loadingLayout here is the inherited field, not the local in onCreateView. When it is
        // null, only the stored value changes and the next container build uses it. Its params are
        // edited in place, so requestLayout is needed for the new margin to apply.
        if (loadingLayout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingLayout.getLayoutParams();
            params.topMargin = topMargin;
            loadingLayout.requestLayout();
        }
    }
}
