/*
 * Radio button whose text color follows its enabled and checked state, using three color
 * resources: one for disabled, one for checked and one for unchecked. The color is set in every
 * constructor and again after each setChecked or setEnabled call. While enabled, it also pushes
 * the current drawable state onto each stateful compound drawable so the icons match the text.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;

public class CreateRadioButton extends AppCompatRadioButton {
    public CreateRadioButton(Context context) {
        super(context);
        updateColors();
    }

    public CreateRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColors();
    }

    public CreateRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateColors();
    }

    /**
     * Disabled wins over checked. Compound drawables are refreshed only in the enabled branch, so
     * disabling leaves them in whatever state they last had.
     */
    private void updateColors() {
        if (!isEnabled()) {
            setTextColor(getResources().getColor(R.color.color_2));
        } else {
            if (isChecked()) {
                setTextColor(getResources().getColor(R.color.color_8));
            } else {
                setTextColor(getResources().getColor(R.color.color_3));
            }

            Drawable[] drawables = getCompoundDrawables();

            for (int i = drawables.length - 1; i >= 0; i--) {
                Drawable d = drawables[i];
                if (d != null && d.isStateful()) {
                    d.setState(getDrawableState());
                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Recoloring comes after the superclass call so that isChecked already returns the new
        // value.
        super.setChecked(checked);
        updateColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateColors();
    }
}
