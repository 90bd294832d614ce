/*
 * An EditText whose hint switches between two colors, one while focused and one otherwise, read
 * from layout attributes with a grey default; on gaining focus it also puts the cursor after the
 * text.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lanmebex.motionbooks.R;

public class ChangeableHintEditText extends EditText implements View.OnFocusChangeListener{

    @ColorInt
    private int hintColor = 0xff888888;
    @ColorInt
    private int focusedHintColor = 0xff888888;

    public ChangeableHintEditText (Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }



    public ChangeableHintEditText (Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public ChangeableHintEditText (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public ChangeableHintEditText (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes (AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            Context ctx = getContext();
            // Index 0 of the styleable is the normal hint color and index 1 the focused one.
            TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.ChangeableHintEditText, defStyleAttr, defStyleRes);
            hintColor = typedArray.getColor(0, 0xff888888);
            focusedHintColor = typedArray.getColor(1, 0xff888888);
            typedArray.recycle();
        }

        setHintTextColor(hintColor);
        // The view registers itself as its own focus listener, so a later setOnFocusChangeListener
        // call replaces it and the hint color stops switching.
        setOnFocusChangeListener(this);
    }


    @Override
    public void onFocusChange (View v, boolean hasFocus) {
        if (v == this) {
            if (hasFocus) {
                setHintTextColor(focusedHintColor);
                // Moves the cursor to the end so typing continues after the existing text.
                setSelection(getText().length());
            } else {
                setHintTextColor(hintColor);
            }
        }
    }
}
