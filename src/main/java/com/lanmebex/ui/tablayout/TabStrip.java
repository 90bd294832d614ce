/*
 * Drawing happens in onDraw after the children: the optional per-tab lines first, then the
 * selected line on top. The owner drives the strip through two paths. setSelectedPosition handles
 * a settled selection and also updates the children's selected state and title colours.
 * onViewPagerPageChanged runs during a drag and only moves the line. Title colours are applied
 * only once one of the text colour setters has been called.
 */
package com.lanmebex.ui.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of tab views inside a SlidingTabLayout. Draws a line under every tab in the custom
 * indicator colour and, over it, the selected tab's line in the selected colour, sliding with the
 * pager; colours the tab titles (custom colour, selected colour for the current tab).
 */
class TabStrip extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DP = 2;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator thickness in pixels, truncated: 2dp on a density of 2.625 is 5.25, so 5px.
     */
    private final int indicatorHeight;

    private int selectedIndicatorColor = Color.WHITE;
    private int customIndicatorColor = Color.TRANSPARENT;
    private int customTextColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    /**
     * Stays false until a text colour setter runs. Until then, titles keep whatever colours they
     * were given.
     */
    private boolean textColorsSet;
    /**
     * Zero means the tab view itself is treated as the title.
     */
    private int customTextViewId;

    private int selectedPosition;
    /**
     * Fraction of the way from the selected tab to the next one; 0 when settled.
     */
    private float selectionOffset;

    TabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default when it has no background. Without this call no
        // indicator would be drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        indicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    void setSelectedIndicatorColor(int color) {
        selectedIndicatorColor = color;
        invalidate();
    }

    void setCustomIndicatorColor(int color) {
        customIndicatorColor = color;
        invalidate();
    }

    void setCustomTextColor(int color) {
        customTextColor = color;
        textColorsSet = true;
        updateTextColors();
    }

    void setSelectedTextColor(int color) {
        selectedTextColor = color;
        textColorsSet = true;
        updateTextColors();
    }

    void setCustomTextViewId(int textViewId) {
        customTextViewId = textViewId;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // A settled selection clears any drag offset left over from the pager.
        selectionOffset = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        updateTextColors();
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateTextColors();
    }

    private void updateTextColors() {
        if (!textColorsSet) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = findTitle(getChildAt(i));
            if (title != null) {
                title.setTextColor(i == selectedPosition ? selectedTextColor : customTextColor);
            }
        }
    }

    private TextView findTitle(View tabView) {
        // Falls back to the tab view itself when no id is set or the id is not found. A tab whose
        // title is not a TextView is skipped.
        View title = customTextViewId != 0 ? tabView.findViewById(customTextViewId) : null;
        if (title == null) {
            title = tabView;
        }
        return title instanceof TextView ? (TextView) title : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        final int bottom = getHeight();
        final int top = bottom - indicatorHeight;

        // With the default transparent colour, the per-tab lines are skipped entirely.
        if (Color.alpha(customIndicatorColor) != 0) {
            indicatorPaint.setColor(customIndicatorColor);
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                canvas.drawRect(child.getLeft(), top, child.getRight(), bottom, indicatorPaint);
            }
        }

        // Covers a selection set before the tabs exist or after tabs were removed.
        if (selectedPosition < 0 || selectedPosition >= count) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // The last tab has no next one, so its line stays where it is.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            // Slides the line toward the next tab as the pager is dragged.
            View next = getChildAt(selectedPosition + 1);
            // Linear blend of the two tabs' edges. With the selected tab at 0–200, the next at
            // 200–400 and an offset of 0.25, the line spans 50 to 250.
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        indicatorPaint.setColor(selectedIndicatorColor);
        canvas.drawRect(left, top, right, bottom, indicatorPaint);
    }
}
