/*
 * Centred two-line text view that shows a formatted number above a description. Each setter stores
 * its value and calls updateText. updateText rebuilds the whole text with one text appearance per
 * line, chosen by size (small or large) and, for the description, by the selected flag.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.main.share.MainHelper;

public class DataTextView extends AppCompatTextView {

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_LARGE = 2;

    private String desc;
    private int number;
    /**
     * Any value other than SIZE_SMALL is treated as large when styles are chosen.
     */
    private int size = SIZE_SMALL;
    /**
     * Read only from XML; nothing in the class changes it afterwards.
     */
    private boolean selected;

    public DataTextView(Context context) {
        super(context);
        this.readAttributes(null, 0, 0);
    }

    public DataTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs, 0, 0);
    }

    public DataTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs, defStyle, 0);
    }

    /**
     * Called from every constructor. Without attributes the defaults stand (number 0, empty
     * description, small size, not selected), and the text is still built once.
     */
    private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        this.setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataTextView, defStyle, defStyleRes);
            // Styleable indices: 0 number, 1 description, 2 selected, 3 size.
            desc = a.getString(1);
            number = a.getInt(0, 0);
            size = a.getInt(3, SIZE_SMALL);
            selected = a.getBoolean(2, false);
            a.recycle();
        }
        updateText();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        updateText();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        updateText();
    }

    public void setSize(int size) {
        this.size = size;
        updateText();
    }

    private void updateText() {
        String numberStr = MainHelper.formatCount(number);
        // A null description is stored as empty, so the second line is blank rather than the
        // string "null" that concatenation would produce.
        desc = desc == null ? "" : desc;
        // The number part ends before the newline. With numberStr "12" and desc "Likes" the text
        // is "12\nLikes" (8 chars): the number style covers 0..2 and the description style covers
        // 2..8, newline included.
        SpannableString spannableString = new SpannableString(numberStr + "\n" + desc);

        TextAppearanceSpan numberSpan = new TextAppearanceSpan(getContext(),
                (size == SIZE_SMALL ? R.style.DataViewNumberSmallStyle : R.style.DataViewNumberLargeStyle));
        spannableString.setSpan(numberSpan, 0, numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int descStyle;
        if (selected) {
            descStyle = (size == SIZE_SMALL ? R.style.DataViewDescSmallSelectedStyle : R.style.DataViewDescLargeSelectedStyle);
        } else {
            descStyle = (size == SIZE_SMALL ? R.style.DataViewDescSmallStyle : R.style.DataViewDescLargeStyle);
        }
        spannableString.setSpan(new TextAppearanceSpan(getContext(), descStyle), numberStr.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each line gets its own centre alignment span in addition to the view's centre gravity.
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), numberStr.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(spannableString, BufferType.SPANNABLE);
    }
}
