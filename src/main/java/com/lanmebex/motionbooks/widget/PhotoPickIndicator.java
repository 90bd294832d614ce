/*
 * Shows a photo's pick order as a numbered badge. setNumber stores the number and selects the view
 * for any positive value. The setSelected override switches between a styled, numbered selected
 * background and an empty unselected one.
 */
package com.lanmebex.motionbooks.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;

/**
 * Shows the pick number when selected.
 */
public class PhotoPickIndicator extends TextView {

    private int number;

    public PhotoPickIndicator(Context context) {
        super(context);
        init();
    }

    public PhotoPickIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoPickIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public PhotoPickIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setMaxLines(1);
        setGravity(Gravity.CENTER);

        // Starts unselected, with the empty background and no text.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling setSelected(true) directly shows the stored number, which is 0 by default, so
        // set the number first.
        super.setSelected(selected);

        if (selected) {
            setText(String.valueOf(number));
            // The text style is applied only on selection; deselecting clears the text but keeps
            // the style.
            setTextAppearance(getContext(), R.style.PhotoPickIndicatorTextStyle);
            setBackgroundResource(R.drawable.album_selected_pre);
        } else {
            setText("");
            setBackgroundResource(R.drawable.album_selected);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;

        // Zero or a negative number deselects the view.
        if (number > 0) {
            setSelected(true);
        } else {
            setSelected(false);
        }
    }
}
