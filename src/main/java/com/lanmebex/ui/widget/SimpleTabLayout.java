/*
 * Holds tab views in a LinearLayout and gives each one a click handler that reports its child
 * index to a single listener. Selection is separate: setCurrentTab moves the selected state from
 * the previous tab to the new one. A click only notifies the listener, so the listener must call
 * setCurrentTab for the selection to change. currentTab starts at -1 for no selection and goes
 * back to -1 when all views are removed.
 */
package com.lanmebex.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 非滑动的切换TAB
 */
public class SimpleTabLayout extends LinearLayout {

    private OnTabClickListener tabClickListener;
    /**
     * Index of the selected child, or -1 for none.
     */
    private int currentTab = -1;

    public SimpleTabLayout(Context context) {
        super(context);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getTabAt(int position) {
        return this.getChildAt(position);
    }

    @Override
    public void addView(View child) {
        // Children without params get zero width and weight 1, so in the default horizontal
        // orientation all tabs share the width equally.
        if (child.getLayoutParams() == null) {
            LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(0, 0, 0, 0);
            child.setLayoutParams(params);
        }

        child.setFocusable(true);
        child.setClickable(true);

        // ViewGroup routes this call through the three-argument addView, which also sets a
        // handler; the one below replaces it with the same position.
        super.addView(child);

        // The position is the child's index when it is appended last; it is fixed once created and
        // is not updated if children change later.
        child.setOnClickListener(new TabClickHandler(getChildCount() - 1));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views inflated from XML or added with params arrive only here, so they get a handler but
        // keep their own params and flags.
        super.addView(child, index, params);
        child.setOnClickListener(new TabClickHandler(getChildCount() - 1));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        currentTab = -1;
    }

    public void setCurrentTab(int currentTab) {
        // Out-of-range indices and the tab already selected are ignored.
        if (currentTab < 0 || currentTab >= getChildCount() || currentTab == this.currentTab) {
            return;
        }

        // getChildAt returns null for -1, so the first selection has nothing to deselect.
        View prevView = getTabAt(this.currentTab);
        if (prevView != null) {
            prevView.setSelected(false);
        }

        this.currentTab = currentTab;
        View curView = getTabAt(this.currentTab);
        if (curView != null) {
            curView.setSelected(true);
        }
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabSelected(int index);
    }

    private class TabClickHandler implements OnClickListener {

        private final int position;

        private TabClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(position);
            }
        }
    }
}
