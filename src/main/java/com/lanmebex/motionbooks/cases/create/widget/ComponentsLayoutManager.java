/*
 * LinearLayoutManager that, when asked, marks attached children near the screen and tells each
 * child's component view whether to use high resolution. updateItemVisibility is the only entry
 * point, and it rebuilds visibleItems from scratch on each call.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 创作列表布局管理，标记屏幕附近的可见项
 */
public class ComponentsLayoutManager extends LinearLayoutManager {

    private ArrayList visibleItems = new ArrayList();

    public ComponentsLayoutManager(Context context) {
        super(context);
    }

    public ComponentsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ComponentsLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A child counts when its top or bottom in window coordinates lies between minus one screen
     * height and two screen heights. With a 1920 px screen, a child spanning 3000 to 3500 does not
     * count. The first miss after a visible run stops further checks, so later children all get
     * setHighRes(false). Children without a componentView are skipped.
     */
    public void updateItemVisibility() {
        visibleItems.clear();

        final int count = getChildCount();
        boolean hasFinished = false;
        for (int i = 0; i != count; i++) {
            boolean isVisible = false;

            View child = getChildAt(i);
            // 简单过滤掉一些不会可见的区域
            if (!hasFinished) {
                int[] pos = new int[2];
                child.getLocationInWindow(pos);
                int top = pos[1];
                int bottom = pos[1] + child.getHeight();
                if (isWithinScreen(top) || isWithinScreen(bottom)) {
                    isVisible = true;
                    visibleItems.add(child);
                } else if (visibleItems.size() > 0) {// 之前查找到可见项～那么之后将不会在有符合结果了～
                    hasFinished = true;
                }
            }

            CreateComponentView componentView = (CreateComponentView) child.findViewById(R.id.componentView);
            if (componentView != null) {
                componentView.setHighRes(isVisible);
            }
        }
    }

    private boolean isWithinScreen(int y) {
        int lowBoud = -ScreenUtils.getScreenHeight();
        int upBound = 2 * ScreenUtils.getScreenHeight();
        return y > lowBoud && y < upBound;
    }
}
