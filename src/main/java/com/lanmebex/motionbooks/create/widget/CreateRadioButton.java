/*
 * Radio button whose text colour follows its state: color_4 when disabled, color_8 when checked
 * and color_3 otherwise. The colour is recomputed in each constructor and after every setChecked
 * or setEnabled call. When enabled it also pushes the current drawable state into any stateful
 * compound drawables.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.lanmebex.motionbooks.R;

public class CreateRadioButton extends AppCompatRadioButton {

    public CreateRadioButton(Context context) {
        super(context);
        updateTextColor();
    }

    public CreateRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTextColor();
    }

    public CreateRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateTextColor();
    }

    private void updateTextColor() {
        if (!isEnabled()) {
            setTextColor(getResources().getColor(R.color.color_4));
        } else {
            if (isChecked()) {
                setTextColor(getResources().getColor(R.color.color_8));
            } else {
                setTextColor(getResources().getColor(R.color.color_3));
            }

            // Walks the four compound drawable slots from last to first and skips empty or
            // stateless ones. Disabled buttons skip this step entirely.
            Drawable[] drawables = getCompoundDrawables();
            for (int i = drawables.length - 1; i >= 0; i--) {
                Drawable drawable = drawables[i];
                if (drawable != null && drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateTextColor();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateTextColor();
    }
}
