/*
 * Centered text view that shows a formatted count above a description, each half with its own text
 * appearance chosen by size and selected state. Values come from layout attributes in init or from
 * the setters, and every path ends in render, which rebuilds the whole spannable text from the
 * current fields.
 */
package com.lanmebex.motionbooks.profile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.MainHelper;

public class ProfileDataTextView extends AppCompatTextView {

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_LARGE = 2;

    private int number;
    private String desc;
    /**
     * Read only from the profileDataSelected attribute; it picks the selected description style
     * and has no setter here.
     */
    private boolean selected;
    private int size = SIZE_SMALL;

    public ProfileDataTextView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public ProfileDataTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public ProfileDataTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    /**
     * Without attributes the defaults stand: count 0, null description, small size, not selected,
     * and render still runs so the view never starts empty.
     */
    private void init(AttributeSet attrs, int defStyle, int style) {
        this.setGravity(Gravity.CENTER);

        // Load attributes
        if (attrs != null) {
            // Pulls the four profile attributes, falling back to the given default style attribute
            // and style resource; the TypedArray is recycled once read.
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ProfileDataTextView, defStyle, style);

            // Size defaults to SIZE_SMALL and selected defaults to false.
            desc = a.getString(R.styleable.ProfileDataTextView_profileDataDesc);
            number = a.getInt(R.styleable.ProfileDataTextView_profileDataCount, 0);
            size = a.getInt(R.styleable.ProfileDataTextView_profileDataSize, SIZE_SMALL);
            selected = a.getBoolean(R.styleable.ProfileDataTextView_profileDataSelected, false);

            a.recycle();
        }

        render();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        render();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        render();
    }

    public void setSize(int size) {
        this.size = size;
        render();
    }

    /**
     * The whole text is rebuilt on every setter. A null description becomes "", which leaves the
     * count followed by a bare newline. Any size other than SIZE_SMALL gets the large styles.
     */
    private void render() {

        String numberText = MainHelper.formatCount(number);
        // Writes the substitution back into the field, so later renders see the empty string too.
        desc = (desc == null) ? "" : desc;
        SpannableString spannableString = new SpannableString(numberText + "\n" + desc);

        // Number style covers only the formatted count, for example [0, 2) when formatCount yields
        // a two-character string.
        spannableString.setSpan(new TextAppearanceSpan(getContext(), size == SIZE_SMALL ?
                        R.style.DataViewNumberSmallStyle : R.style.DataViewNumberLargeStyle),
                0, numberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int styleId;
        if (selected) {
            styleId = size == SIZE_SMALL ?
                    R.style.DataViewDescSmallSelectedStyle : R.style.DataViewDescLargeSelectedStyle;
        } else {
            styleId = size == SIZE_SMALL ?
                    R.style.DataViewDescSmallStyle : R.style.DataViewDescLargeStyle;
        }

        // The description span starts right after the count, so it also covers the newline; with a
        // two-character count and desc "Likes" it is [2, 8).
        spannableString.setSpan(new TextAppearanceSpan(getContext(), styleId), numberText.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each half gets its own center alignment span on top of the view's centered gravity.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, numberText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                numberText.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableString, TextView.BufferType.SPANNABLE);
    }

}
