/*
 * Checked text view whose text color follows its checked flag. It picks one of two color resources
 * in every constructor and again after each setChecked call.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.lanmebex.motionbooks.R;

public class CreateTextView extends CheckedTextView {
    public CreateTextView(Context context) {
        super(context);
        updateTextColor();
    }

    public CreateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    public CreateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTextColor();
    }

    /**
     * Constructor usable only on API 21 and above; it sets the initial color like the other
     * constructors.
     */
    @RequiresApi(api = 21)
    public CreateTextView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateTextColor();
    }

    /**
     * Only the checked flag is read. Enabled state has no effect on the color here.
     */
    private void updateTextColor() {
        if (isChecked()) {
            setTextColor(getResources().getColor(R.color.color_5));
        } else {
            setTextColor(getResources().getColor(R.color.color_3));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The superclass call must come first so that isChecked reports the new value when the
        // color is picked.
        super.setChecked(checked);
        updateTextColor();
    }
}
