/*
 * Edit text that behaves exactly like AppCompatEditText: each constructor passes its arguments to
 * the matching super constructor, then calls init, which is empty.
 */
package com.lanmebex.motionbooks.cases.create.widget;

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

    private void init(Context context) {
    }
}
