package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tabs above ViewPagerIndicatorView's pager: one text per page, the selected one
 * marked. A touched tab tells the OnIndicateChangeListener.
 */
public class TabIndicatorView extends LinearLayout implements View.OnClickListener {

    public interface OnIndicateChangeListener {
        void onTabSelected(int position);
    }

    private OnIndicateChangeListener listener;
    private int selected = -1;

    public TabIndicatorView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener l) {
        listener = l;
    }

    public void addTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTag(getChildCount());
        tab.setOnClickListener(this);
        addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Marks the tab at position; tells the listener only when notify is set. */
    public void selectTab(int position, boolean notify) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        selected = position;
        if (notify && listener != null) {
            listener.onTabSelected(position);
        }
    }

    public int getSelectedTab() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        selectTab((Integer) v.getTag(), true);
    }
}
