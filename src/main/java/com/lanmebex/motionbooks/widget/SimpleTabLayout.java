/*
 * A TabWidget that reports tab clicks by position. Each child added through addView gets its own
 * click handler, which stores that tab's index; on a click, the handler forwards the index to
 * whatever OnTabClickListener is set at that moment.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

public class SimpleTabLayout extends TabWidget {

    private OnTabClickListener tabClickListener;

    public SimpleTabLayout(Context context) {
        super(context);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public SimpleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The stored index is the tab count after the add, minus one, and the index argument is
        // ignored; for example, the third appended tab gets 2. The value is fixed at add time and
        // is never updated later.
        child.setOnClickListener(new TabClickHandler(getTabCount() - 1));
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private class TabClickHandler implements OnClickListener {

        private final int tabIndex;

        private TabClickHandler(int i) {
            this.tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so a listener set after the tabs were
            // added still receives their clicks.
            if (tabClickListener != null) {
                tabClickListener.onTabClick(tabIndex);
            }
        }
    }
}
