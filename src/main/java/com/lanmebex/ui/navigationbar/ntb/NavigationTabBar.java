/*
 * Two pieces of state drive the drawing. index is the selected tab. pointerPosition plus
 * pointerOffset is where the pointer sits, which can lie between tabs in the middle of a swipe.
 * Bound to a pager, PageChangeListener moves the pointer as pages scroll and calls setModelIndex
 * when a page is selected; a tap turns the pager, so the selection comes back the same way.
 * Unbound, a tap calls setModelIndex itself. setModels and setViewPager choose a tab quietly
 * through select, and only setModelIndex notifies the listener.
 */
package com.lanmebex.ui.navigationbar.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, one per {@link Model}, with a pointer line under the selected one. The
 * screens use it with titles only, so each tab draws its title; the model's icon is kept but not
 * drawn. Bound to a ViewPager it follows the pager and a tap on a tab turns the pager.
 */
public class NavigationTabBar extends View {

    public interface OnTabBarSelectedIndexListener {
        /** A tab is about to become the selected one. */
        void onPreTabSelected(Model model, int index);

        /** A tab has become the selected one. */
        void onTabSelected(Model model, int index);
    }

    private static final int INACTIVE_TITLE_COLOR = 0xFF999999;
    private static final int ACTIVE_TITLE_COLOR = 0xFF333333;
    private static final int POINTER_COLOR = 0xFFE8414B;

    /**
     * The bar's own copy, filled by setModels. getModels hands out this list itself, so edits made
     * to it skip relayout and redraw.
     */
    private final List<Model> models = new ArrayList<>();
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pointerBounds = new RectF();
    /**
     * Sizes in pixels converted from dp: at density 2 this gives a 4 px pointer, 32 px of side
     * padding per tab and a 96 px default height.
     */
    private final float pointerHeight;
    private final float tabPadding;
    private final int defaultHeight;

    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();
    private OnTabBarSelectedIndexListener onTabBarSelectedIndexListener;

    /**
     * -1 means no tab is selected, as happens before any models are set.
     */
    private int index = -1;
    /**
     * The pointer is drawn at pointerPosition + pointerOffset tab widths from the left. The offset
     * is a fraction while a page scrolls and 0 at rest.
     */
    private int pointerPosition;
    private float pointerOffset;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        pointerHeight = 2 * density;
        tabPadding = 16 * density;
        defaultHeight = (int) (48 * density);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        pointerPaint.setColor(POINTER_COLOR);
    }

    public void setModels(List<Model> models) {
        this.models.clear();
        this.models.addAll(models);
        // A selection past the end of the new list is dropped, e.g. index 3 with two new models
        // becomes -1.
        if (index >= this.models.size()) {
            index = -1;
        }
        if (index < 0 && !this.models.isEmpty()) {
            // Then the pager's current page, or the first tab, is chosen without telling the
            // listener. A pager page that is out of range leaves index at -1.
            select(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
        requestLayout();
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    public void setTypeface(Typeface typeface) {
        titlePaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.onTabBarSelectedIndexListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Binds the bar to the pager and selects the tab and page at index. Setting up reports no
     * selection; later page changes do.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        // Detach from the previous pager first; otherwise its scrolling would keep moving this
        // bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // The page is moved before the listener is added, so setting up raises no page events
        // here.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        select(index);
    }

    private void select(int index) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        this.index = index;
        pointerPosition = index;
        pointerOffset = 0f;
        invalidate();
    }

    public int getModelIndex() {
        return index;
    }

    public void setModelIndex(int index) {
        if (index < 0 || index >= models.size()) {
            return;
        }
        pointerPosition = index;
        pointerOffset = 0f;
        // The pointer snaps back even when the tab is already selected. The listener hears only a
        // real change, and during onPreTabSelected getModelIndex still returns the old tab.
        if (index != this.index) {
            Model model = models.get(index);
            if (onTabBarSelectedIndexListener != null) {
                onTabBarSelectedIndexListener.onPreTabSelected(model, index);
            }
            this.index = index;
            if (onTabBarSelectedIndexListener != null) {
                onTabBarSelectedIndexListener.onTabSelected(model, index);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every tab wants the widest title plus padding on both sides, e.g. a 60 px widest title,
        // 32 px padding and three tabs want (60 + 64) * 3 = 372 px, plus the view's padding.
        float widest = 0f;
        for (Model model : models) {
            if (model.getTitle() != null) {
                widest = Math.max(widest, titlePaint.measureText(model.getTitle()));
            }
        }
        int wantedWidth = (int) ((widest + 2 * tabPadding) * models.size()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = defaultHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = models.size();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        // Drawing splits the real width evenly, whatever onMeasure asked for. Tabs with a null
        // title still take their share.
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Centres the text vertically, e.g. an ascent of -13 and a descent of 3 put the baseline 5
        // px below the middle.
        float baseline = (top + bottom) / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;

        for (int i = 0; i < count; i++) {
            String title = models.get(i).getTitle();
            if (title == null) {
                continue;
            }
            titlePaint.setColor(i == index ? ACTIVE_TITLE_COLOR : INACTIVE_TITLE_COLOR);
            canvas.drawText(title, left + tabWidth * i + tabWidth / 2f, baseline, titlePaint);
        }

        // E.g. a width of 400 px, four tabs, position 1 and offset 0.5 place the pointer's tab at
        // 150 to 250 px, inset by tabPadding on each side.
        float pointerLeft = left + tabWidth * (pointerPosition + pointerOffset);
        pointerBounds.set(pointerLeft + tabPadding, bottom - pointerHeight, pointerLeft + tabWidth - tabPadding, bottom);
        canvas.drawRect(pointerBounds, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) models.size();
            // Truncation maps x to a tab, e.g. x = 250 across 400 px with four tabs gives tab 2.
            // The clamp sends touches past either edge to the first or last tab.
            int tapped = (int) ((event.getX() - getPaddingLeft()) / tabWidth);
            tapped = Math.max(0, Math.min(models.size() - 1, tapped));
            if (viewPager != null) {
                // With a pager, the animated page change comes back through onPageSelected, which
                // calls setModelIndex.
                viewPager.setCurrentItem(tapped, true);
            } else {
                setModelIndex(tapped);
            }
        }
        // Every event is consumed, including ACTION_DOWN, which a view must accept to receive the
        // later ACTION_UP.
        return true;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pointer follows the scroll, e.g. position 1 with offset 0.25 draws it a quarter
            // of the way from tab 1 to tab 2.
            pointerPosition = position;
            pointerOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            setModelIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest, snap the pointer back to the selected tab, clearing any offset left by the
            // last scroll callback.
            if (state == ViewPager.SCROLL_STATE_IDLE && index >= 0) {
                pointerPosition = index;
                pointerOffset = 0f;
                invalidate();
            }
        }
    }

    /** One tab: an icon, its colour and a title. */
    public static class Model {

        private final Drawable icon;
        private final int color;
        private String title;

        Model(Builder builder) {
            this.icon = builder.icon;
            this.color = builder.color;
            this.title = builder.title;
        }

        public Drawable getIcon() {
            return icon;
        }

        public int getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        /** Call invalidate() on the bar afterwards to show the new title. */
        public void setTitle(String title) {
            this.title = title;
        }

        public static class Builder {

            private final Drawable icon;
            private final int color;
            /**
             * Optional; a null title leaves the tab blank and out of the width measure.
             */
            private String title;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
