/*
 * Draws one divider drawable after each visible RecyclerView child and reserves room for it
 * through item offsets. VERTICAL draws horizontal bars under each child across the parent's padded
 * width. HORIZONTAL draws vertical bars to the right of each child across the padded height. The
 * drawable comes from the theme's listDivider or from the caller, and its intrinsic height is the
 * thickness used both when drawing and when reserving space.
 */
package com.lanmebex.ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 普通列表的Decoration.
 * <p>
 * 分割的为水平的或者是垂直的
 * </p>
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single-entry attribute array, so index 0 of the obtained TypedArray is the listDivider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable divider;
    private int orientation;
    private boolean showFirstDivider;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is recycled right after the drawable is read, because it must not be
        // reused.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
        setOrientation(orientation);
    }

    public DividerItemDecoration(int orientation, Drawable divider) {
        this.divider = divider;
        setOrientation(orientation);
    }

    /**
     * Only HORIZONTAL (0) or VERTICAL (1) are accepted, and any other value throws, so onDraw only
     * ever sees these two.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * The divider's top is the child's bottom plus its bottom margin plus its rounded
     * translationY, so the bar follows children as they animate. For example, bottom 200, margin
     * 4, translation 0 and intrinsic height 2 give bounds from 204 to 206.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + lp.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical along the x axis: the left edge is the child's right plus its right
     * margin plus its rounded translationX.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + lp.rightMargin
                    + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Reserves divider thickness before each item, or for the first item only when
     * showFirstDivider is set. It also reserves thickness after each item unless itemPosition
     * is the adapter's last position.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The item count comes from the adapter, which must be set. For example, with VERTICAL,
        // three items, height 2 and showFirstDivider false: position 0 gets (0,0,0,2), position 1
        // gets (0,2,0,2) and position 2 gets (0,2,0,0).
        int childCount = parent.getAdapter().getItemCount();
        if (orientation == VERTICAL) {
            outRect.set(0, !showFirstDivider && itemPosition == 0 ? 0 : divider.getIntrinsicHeight(), 0, itemPosition == childCount - 1 ? 0 : divider.getIntrinsicHeight());
        } else {
            outRect.set(!showFirstDivider && itemPosition == 0 ? 0 : divider.getIntrinsicHeight(), 0, itemPosition == childCount - 1 ? 0 : divider.getIntrinsicHeight(), 0);
        }
    }
}
