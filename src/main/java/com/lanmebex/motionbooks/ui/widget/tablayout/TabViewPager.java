/*
 * Shows a ViewPager's page titles as a segmented row of RadioButtons and keeps the checked tab and
 * the current page in step in both directions. Titles are read from the pager adapter's
 * getPageTitle whenever tabs are populated. With no pager, the layout editor shows three
 * placeholder tabs and the runtime shows none. Checking a tab moves the pager, and a page listener
 * on the pager checks the matching tab and forwards scroll and selection events to an optional
 * outer listener. The highlighted text colour follows the pager's current item.
 */
package com.lanmebex.motionbooks.ui.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ViewPager Tab组合
 *
 */
public class TabViewPager extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    /**
     * Counter for generated tab ids, starting at 1 and shared by every instance of this class.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private ViewPager viewPager;

    /**
     * Optional outer listener; InternalPageListener forwards the pager's events to it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Created once per group, so setViewPager adds this same object to whichever pager it is
     * given.
     */
    private InternalPageListener pageListener = new InternalPageListener();

    /**
     * Tab view ids by page position. The constructor's populateTabs always leaves this array
     * non-null, and empty at runtime, which refresh and onPageScrolled rely on when they read its
     * length.
     */
    private int[] tabIds;

    /**
     * Position of the last tab checked through the group. It is 0 until a check happens.
     */
    private int checkedIndex;

    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;

    private ColorStateList textColor;
    private ColorStateList checkedTextColor;

    private float textSize;

    private CharSequence[] titles;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OldTabViewPager);

        strokeColor = ta.getColor(R.styleable.OldTabViewPager_oldTabStrokeColor, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.OldTabViewPager_oldTabStrokeWidth, 2);
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.OldTabViewPager_oldTabCornerRadius, 5);

        textColor = ta.getColorStateList(R.styleable.OldTabViewPager_oldTabTextColor);
        checkedTextColor = ta.getColorStateList(R.styleable.OldTabViewPager_oldTabCheckedTextColor);

        textSize = ta.getDimensionPixelSize(R.styleable.OldTabViewPager_oldTabTextSize, 14);

        // An empty array at runtime, rather than null, makes populateTabs allocate an empty
        // tabIds.
        titles = isInEditMode() ? new String[] {"TAB A", "TAB B", "TAB C"} : new String[0];

        populateTabs();

        ta.recycle();

        super.setOnCheckedChangeListener(this);
    }

    /**
     * 刷新（重新获取标题内容，绑定变动时需要刷新）
     */
    public void refresh() {

        // Re-reads titles and updates the text of existing tabs. tabIds is indexed by title
        // position, so when the page count exceeds the tabs already built the tabs are rebuilt.
        if (viewPager != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();

            titles = new CharSequence[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles[i] = title == null ? "" : title;
            }

            if (titles.length > tabIds.length) {
                populateTabs();
                return;
            }
        }

        if (titles != null) {

            int position = 0;
            for (CharSequence title : titles) {

                // Each title index maps to the tab built for that position. Because the case with
                // more pages than tabs returned above, the index stays within tabIds, and a slot
                // whose view is missing is skipped.
                RadioButton radio = (RadioButton)findViewById(tabIds[position]);

                if (radio != null) {

                    if (title instanceof SpannableString) {

                        radio.setText(title, TextView.BufferType.SPANNABLE);

                    } else {

                        radio.setText(title);
                    }
                }

                position ++;
            }
        }
    }

    /**
     * Rebuilds titles from the adapter when a pager with an adapter is set, and otherwise keeps
     * the previous titles. With an unchanged count the buttons are reused by id. A new count
     * clears all children and creates fresh buttons with new ids.
     */
    private void populateTabs() {

        if (viewPager != null && viewPager.getAdapter() != null) {
            PagerAdapter adapter = viewPager.getAdapter();

            titles = new CharSequence[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                // A null page title becomes an empty string so the page still gets a tab.
                titles[i] = title == null ? "" : title;
            }
        }

        if (titles != null) {

            if (tabIds == null || tabIds.length != titles.length) {
                tabIds = new int[titles.length];
                removeAllViews();
            }

            int position = 0;
            for (CharSequence title : titles) {

                RadioButton radio = (RadioButton)findViewById(tabIds[position]);

                if (radio != null) {

                    if (title instanceof SpannableString) {

                        radio.setText(title, TextView.BufferType.SPANNABLE);

                    } else {

                        radio.setText(title);
                    }

                } else {

                    radio = new RadioButton(getContext());
                    radio.setGravity(Gravity.CENTER);
                    // Hides the radio circle so only the text and the segment background show.
                    radio.setButtonDrawable(android.R.color.transparent);

                    if (title instanceof SpannableString) {

                        radio.setText(title, TextView.BufferType.SPANNABLE);

                    } else {

                        radio.setText(title);
                        if (textColor != null) {
                            radio.setTextColor(textColor);
                        }
                        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        radio.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    int id = generateViewId();
                    tabIds[position] = id;
                    radio.setId(id);
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F);
                    if (position > 0) {
                        // Overlaps the neighbour's border by strokeWidth pixels so that shared
                        // edges draw a single stroke.
                        params.setMargins(-strokeWidth, 0, 0, 0);
                    }

                    addView(radio, params);
                }

                position ++;
            }

            // Restyles after every rebuild so the backgrounds match the new first and last
            // positions.
            updateTabStyles();
        }
    }

    /**
     * Uses addOnPageChangeListener, so other listeners on the pager stay in place. A null pager
     * only clears the reference and leaves the tabs as they are.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabs();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Checking the button makes RadioGroup call onCheckedChanged, which syncs checkedIndex and the
     * pager. The position is used directly as a child index.
     */
    public void setSelection(int position) {

        RadioButton button = (RadioButton)getChildAt(position);
        button.setChecked(true);
    }

    /**
     * Returns the checked tab position, not a view id.
     */
    public int getCheckId() {
        return checkedIndex;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId missing from tabIds, such as -1 from clearCheck, changes nothing.
        for(int i = 0; i < tabIds.length; i++) {

            if (tabIds[i] == checkedId) {

                // This comparison prevents a loop. When the check came from onPageSelected the
                // pager is already on page i, so it is not set again.
                if (viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                }

                checkedIndex = i;

                // Re-reads the titles and restyles, which moves the highlighted text colour to the
                // pager's current item.
                populateTabs();
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        updateTabStyles();
    }

    private void updateTabStyles() {

        // The highlighted index is the pager's current item, or 0 without a pager, so it can
        // differ from checkedIndex.
        int currentItem = viewPager == null ? 0 : viewPager.getCurrentItem();

        for (int i = 0; i < getChildCount(); i++) {

            View v = getChildAt(i);

            if (v instanceof RadioButton) {

                v.setBackgroundDrawable(createTabBackground(i, strokeColor));
                ColorStateList color = currentItem == i ? checkedTextColor : textColor;
                if (color != null) {
                    ((RadioButton) v).setTextColor(color);
                }
            }
        }
    }

    private Drawable createTabBackground(int position, int fillColor) {

        StateListDrawable d = new StateListDrawable();

        // The checked state fills the segment with fillColor and all other states keep only the
        // outline. The empty state set has to stay last because the first matching entry wins.
        d.addState(new int[]{android.R.attr.state_checked}, createCornerDrawable(position, fillColor));
        d.addState(new int[]{}, createCornerDrawable(position, Color.TRANSPARENT));

        return d;
    }

    private Drawable createCornerDrawable(int position, int fillColor) {
        float[] radii;

        // Radii run in pairs: top-left, top-right, bottom-right, bottom-left. The first tab rounds
        // its left corners, the last tab its right corners, and a single tab counts as the first.
        if (position == 0) {
            radii = new float[] {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        } else if (position == getChildCount() - 1) {
            radii = new float[] {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        } else {
            radii = new float[] {0, 0, 0, 0, 0, 0, 0, 0};
        }

        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fillColor);
        d.setStroke(strokeWidth, strokeColor);

        return d;
    }

    /**
     * Retries the compareAndSet until it succeeds, so concurrent callers get distinct ids in the
     * range 1 to 0x00FFFFFF, wrapping back to 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * ViewPager listener
     *
     */
    private class InternalPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Scroll events for positions outside the built tabs are dropped and not forwarded to
            // the outer listener.
            int tabStripChildCount = tabIds.length;
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Checks the matching tab, and onCheckedChanged then updates checkedIndex and the
            // styles. The pager is not moved again because it already shows this page.
            setSelection(position);

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
