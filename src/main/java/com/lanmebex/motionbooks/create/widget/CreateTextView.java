/*
 * Checked text view whose text colour is color_5 when checked and color_3 otherwise. It is set in
 * every constructor and after each setChecked call.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.os.Build;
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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreateTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateTextColor();
    }

    /**
     * Reads the checked state already set, so it must run after super.setChecked or after super
     * construction.
     */
    private void updateTextColor() {
        if (this.isChecked()) {
            this.setTextColor(getResources().getColor(R.color.color_5));
        } else {
            this.setTextColor(getResources().getColor(R.color.color_3));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateTextColor();
    }
}
