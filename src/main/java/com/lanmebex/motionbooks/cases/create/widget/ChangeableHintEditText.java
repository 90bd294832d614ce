/*
 * EditText that shows one hint color when unfocused and another when focused, and moves the caret
 * to the end of the text when it gains focus. The colors come from styleable attributes at indices
 * 0 and 1 and fall back to gray. It registers itself as its own focus listener, so a later
 * setOnFocusChangeListener call replaces it and stops the color swap.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lanmebex.motionbooks.R;

public class ChangeableHintEditText extends EditText implements View.OnFocusChangeListener {

    @ColorInt
    private int hintColor = Color.GRAY;

    @ColorInt
    private int focusedHintColor = Color.GRAY;

    public ChangeableHintEditText(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public ChangeableHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public ChangeableHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = 21)
    public ChangeableHintEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Without attrs both colors stay gray. The unfocused color is applied at once so it shows
     * before any focus change.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChangeableHintEditText, defStyleAttr, defStyleRes);
            hintColor = a.getColor(0, Color.GRAY);
            focusedHintColor = a.getColor(1, Color.GRAY);
            a.recycle();
        }
        setHintTextColor(hintColor);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == this) {
            if (hasFocus) {
                setHintTextColor(focusedHintColor);
                setSelection(getText().length());
            } else {
                setHintTextColor(hintColor);
            }
        }
    }
}
