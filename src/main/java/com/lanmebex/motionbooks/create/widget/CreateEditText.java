/*
 * Edit text that adds no behaviour beyond AppCompatEditText; each constructor runs init, whose
 * body is empty.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CreateEditText extends AppCompatEditText {

    public CreateEditText(Context context) {
        super(context);
        init(context);
    }

    public CreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Runs after super in all three constructors, so setup placed here applies on every
     * construction path.
     */
    private void init(Context context) {
    }
}
