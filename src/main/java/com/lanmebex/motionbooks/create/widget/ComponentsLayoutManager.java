/*
 * A vertical list layout manager. On each updateItems call it measures where attached children sit
 * in the window and tells each child's component view whether it is near the screen, so its image
 * should be loaded. It lets at most one of them play: the first to cross anchorY. anchorY is fixed
 * at construction from the action bar height and the screen's long side.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.lanmebex.motionbooks.R;
import com.lanmebex.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * RecyclerView 线性布局的LinearLayoutManager实现，主要是负责定位当前用户看到的地点
 */
public class ComponentsLayoutManager extends LinearLayoutManager {

    private int anchorY;//定位Y，也就是动作栏以下区域的中线
    private ArrayList visibleItems = new ArrayList();

    public ComponentsLayoutManager (Context context) {
        super(context);
        init(context);
    }

    public ComponentsLayoutManager (Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init(context);
    }

    public ComponentsLayoutManager (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Midpoint of the area under the action bar: with a 100 px bar and a 1920 px long side,
        // 100 + 910 = 1010.
        anchorY = context.getResources().getDimensionPixelOffset(R.dimen.action_bar_height) + (ScreenUtil.getLongSide() - context.getResources().getDimensionPixelOffset(R.dimen.action_bar_height)) / 2;
    }

    /**
     * 判断当前屏幕附近有哪些子项，并让第一个跨过定位线的子项播放
     *
     * @param canStartPlaying 是否允许让子项开始播放
     * @return 是否还没有子项开始播放
     */
    public boolean updateItems(boolean canStartPlaying) {
        visibleItems.clear();

        int childCount = getChildCount();

        int[] location = new int[2];
        boolean hasVisible = false;
        boolean hasOver = false;
        View child;
        boolean isVisible;
        boolean isOver;
        // Scanning starts at index 1, so the child at index 0 is left as it is.
        for (int i = 1; i < childCount; ++i) {
            child = getChildAt(i);
            isVisible = false;
            isOver = false;

            // Once a near-screen run has ended, later children are not measured and are treated as
            // far away, since they lie beyond it in layout order.
            if (!hasOver) {
                child.getLocationInWindow(location);
                int y = location[1];


                //这里竟然要判断两个值，这个是因为有些小物件的图片大于屏幕
                int y1 = y;
                // Both the top and bottom edges are tested because a child taller than the screen
                // may have its top far above and its bottom on screen.
                isVisible = isNearScreen(y1);
                if (!isVisible) {
                    isVisible = isNearScreen(y1 + child.getHeight());
                }

                if (isVisible) {
                    visibleItems.add(child);
                    hasVisible = true;
                    if (canStartPlaying) {
                        isOver = isOverScreenSpan(y1, y1 + child.getHeight());
                    }
                } else if (hasVisible) {
                    hasOver = true;
                }

            }


            CreateComponentView componentView = (CreateComponentView) child.findViewById(R.id.componentView);
            if (componentView != null) {
                componentView.setImageLoaded(isVisible);
                if (canStartPlaying && isOver) {
                    componentView.setMoPicPlaying(true);
                    // Clearing the flag stops every later child from playing, so only the first
                    // crossing child plays.
                    canStartPlaying = false;
                } else {
                    componentView.setMoPicPlaying(false);
                }
            }

        }


        // True when starting was allowed but no child crossed the anchor; false whenever it was
        // passed false.
        return canStartPlaying;
    }

    //两倍长边 ±
    private boolean isNearScreen(int y) {
        int min = -ScreenUtil.getLongSide();
        int max = ScreenUtil.getLongSide() * 2;
        // With a 1920 px long side, a y between -1920 and 3840 counts as near, exclusive at both
        // ends.
        return y > min && y < max;
    }

    private boolean isOverScreenSpan(int top, int bottom) {
        return (top <= anchorY && bottom >= anchorY);
    }
}
