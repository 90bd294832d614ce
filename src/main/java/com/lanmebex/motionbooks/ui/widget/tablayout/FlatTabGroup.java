/*
 * Builds a horizontal row of RadioButtons, one per title, styled as a segmented bar whose first
 * and last segments get rounded outer corners and whose checked segment is filled with the stroke
 * colour. Titles come from a string-array attribute at construction, or from a TitleAdapter that
 * is asked again, with the current checked position, each time the tabs are populated. Each tab's
 * view id is kept in tabIds by position. The group listens to its own check changes to map the
 * checked id back to a position, rebuild the titles, restyle and notify the OnTabCheckedListener.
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
 * 平面Tab组合
 *
 */
public class FlatTabGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab选中监听器
     */
    public interface OnTabCheckedListener {
        void onTabChecked(FlatTabGroup group, int position);
    }

    /**
     * Tab标题提供者
     */
    public static class TitleAdapter {
        /**
         * The default returns null, which populateTabs stores as the titles, so existing tabs are
         * left untouched. A subclass returns one title per tab and may vary them by the checked
         * position passed in, which is -1 before any tab is checked.
         */
        public CharSequence[] getTitles(int checkedPosition) {
            return null;
        }
    }

    /**
     * Counter for generated tab ids, starting at 1. It is static, so all FlatTabGroup instances
     * share it.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private OnTabCheckedListener tabCheckedListener;

    /**
     * View ids of the tabs, indexed by tab position. The array is reallocated, and all children
     * removed, whenever the title count changes.
     */
    private int[] tabIds;

    /**
     * -1 means no tab has been checked yet; it is also the value the adapter receives before the
     * first check.
     */
    private int checkedPosition = -1;

    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;

    private ColorStateList textColor;
    private ColorStateList checkedTextColor;

    private float textSize;

    private TitleAdapter itemTitleAdapter;
    /**
     * Stays null when neither the attribute nor an adapter supplies titles, and then no tabs are
     * built.
     */
    private CharSequence[] titles;

    public FlatTabGroup(Context context) {
        this(context, null);
    }

    public FlatTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OldTabViewPager);

        // The fallbacks 2, 5 and 14 are raw pixels, not dp.
        strokeColor = ta.getColor(R.styleable.OldTabViewPager_oldTabStrokeColor, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.OldTabViewPager_oldTabStrokeWidth, 2);
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.OldTabViewPager_oldTabCornerRadius, 5);

        textColor = ta.getColorStateList(R.styleable.OldTabViewPager_oldTabTextColor);
        checkedTextColor = ta.getColorStateList(R.styleable.OldTabViewPager_oldTabCheckedTextColor);

        // Stored as pixels and applied later with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        textSize = ta.getDimensionPixelSize(R.styleable.OldTabViewPager_oldTabTextSize, 14);

        int titleResId = ta.getResourceId(R.styleable.OldTabViewPager_oldTabTitles, 0);
        // The layout editor shows two placeholder titles so the preview has tabs. At runtime a
        // missing attribute reads as resource id 0 and leaves titles null.
        titles = isInEditMode() ? new String[] {"TAB A", "TAB B"} : (titleResId != 0 ? context.getResources().getStringArray(titleResId) : null);

        populateTabs();

        updateTabStyles();

        ta.recycle();

        // The group receives its own check changes through this registration. The call goes to
        // super because this class does not override setOnCheckedChangeListener.
        super.setOnCheckedChangeListener(this);
    }

    /**
     * Reuses existing RadioButtons by looking them up through tabIds and only replacing their
     * text. A button is created only when no view is found for its slot. After a reallocation
     * every slot holds 0, which is never a generated id, so a new button is made for each one.
     */
    private void populateTabs() {

        if (itemTitleAdapter != null) {

            titles = itemTitleAdapter.getTitles(checkedPosition);
        }

        if (titles != null) {

            // When the count changes, the old buttons are dropped and rebuilt. With the same count
            // they are only given new text.
            if (tabIds == null || tabIds.length != titles.length) {
                tabIds = new int[titles.length];
                removeAllViews();
            }

            int position = 0;
            for (CharSequence title : titles) {

                RadioButton radio = (RadioButton)findViewById(tabIds[position]);

                if (radio != null) {

                    // BufferType.SPANNABLE keeps the spans of a SpannableString title.
                    if (title instanceof SpannableString) {

                        radio.setText(title, TextView.BufferType.SPANNABLE);

                    } else {

                        radio.setText(title);
                    }

                } else {

                    radio = new RadioButton(getContext());
                    radio.setGravity(Gravity.CENTER);
                    // Hides the radio circle so only the text and the background show.
                    radio.setButtonDrawable(android.R.color.transparent);

                    // Spannable titles skip the colour, pixel size and bold typeface set below.
                    // Their look comes from the spans and the RadioButton defaults, although
                    // updateTabStyles still sets the colour.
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
                    // Weight 1 on every tab spreads the tabs evenly across the group.
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1F);
                    if (position > 0) {
                        // Each tab after the first overlaps its left neighbour by strokeWidth
                        // pixels, so adjacent borders coincide and the divider is one stroke wide
                        // rather than two.
                        params.setMargins(-strokeWidth, 0, 0, 0);
                    }

                    addView(radio, params);
                }

                position ++;
            }

            updateTabStyles();
        }
    }

    public void setOnTabCheckedListener(OnTabCheckedListener listener) {
        this.tabCheckedListener = listener;
    }

    /**
     * Nothing happens when the position is already checked. Otherwise check() makes RadioGroup
     * call onCheckedChanged, which updates checkedPosition and notifies the listener. The position
     * is used directly as a child index.
     */
    public void setSelection(int position) {
        if (position != checkedPosition) {
            View view = getChildAt(position);
            check(view.getId());
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public TitleAdapter getItemTitleAdapter() {
        return itemTitleAdapter;
    }

    public void setItemTitleAdapter(TitleAdapter itemTitleAdapter) {
        // Only stores the adapter. It takes effect on the next refresh or check change.
        this.itemTitleAdapter = itemTitleAdapter;
    }

    /**
     * 刷新（重新获取标题内容，绑定变动时需要刷新）
     */
    public void refresh() {

        populateTabs();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Maps the checked id back to its position. An id not in tabIds, such as -1 from
        // clearCheck, keeps the old checkedPosition. The tabs are then repopulated so an adapter
        // can return titles for the new position.
        int position = 0;
        for(int id : tabIds) {

            if (id == checkedId) {
               checkedPosition = position;
                break;
            }
            position ++;
        }

        populateTabs();

        // populateTabs restyles only when titles is non-null, so this call covers the null case.
        updateTabStyles();

        if (tabCheckedListener != null) {
            tabCheckedListener.onTabChecked(this, checkedPosition);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Restyles after inflation so RadioButtons declared in XML also get the segment
        // backgrounds.
        updateTabStyles();
    }

    /**
     * Rebuilds each RadioButton's background for its index. It uses checkedTextColor at
     * checkedPosition and textColor elsewhere, and a null colour list leaves that button's colour
     * as it was.
     */
    private void updateTabStyles() {

        for (int i = 0; i < getChildCount(); i++) {

            View v = getChildAt(i);

            if (v instanceof RadioButton) {

                v.setBackgroundDrawable(createTabBackground(i, strokeColor));
                ColorStateList color = checkedPosition == i ? checkedTextColor : textColor;
                if (color != null) {
                    ((RadioButton) v).setTextColor(color);
                }
            }
        }
    }

    private Drawable createTabBackground(int position, int fillColor) {

        StateListDrawable d = new StateListDrawable();

        // The checked state draws the segment filled with fillColor (the stroke colour, as called
        // here), and every other state draws the same outline with a transparent fill. The empty
        // state set has to come last because StateListDrawable uses the first entry that matches.
        d.addState(new int[]{android.R.attr.state_checked}, createCornerDrawable(position, fillColor));
        d.addState(new int[]{}, createCornerDrawable(position, Color.TRANSPARENT));

        return d;
    }

    private Drawable createCornerDrawable(int position, int fillColor) {
        float[] radii;

        // GradientDrawable radii are four x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. With cornerRadius 5 the first tab gets {5,5,0,0,0,0,5,5}, the
        // last tab rounds its right corners, and the middle tabs stay square. A single tab is
        // index 0, so only its left side is rounded.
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
     * Lock-free allocation: the method reads the counter, computes the next value and returns only
     * once compareAndSet succeeds, so concurrent callers never receive the same id. Values run
     * from 1 to 0x00FFFFFF and then wrap to 1, which keeps them below the 0x01000000 range used by
     * aapt-generated resource ids.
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
}
