package com.lanmebex.utils;

import android.text.InputFilter;

/**
 * Limits input to a number of characters.
 */
public class CharLengthFilter extends InputFilter.LengthFilter {

    public CharLengthFilter(int max) {
        super(max);
    }
}
