/*
 * Works out the width budget left outside the range being replaced and keeps the longest prefix of
 * the new text that fits it.
 */
package com.lanmebex.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input by width in half-width units (see TextWidthUtil): ASCII counts 1, other characters 2.
 */
public class ByteLengthFilter implements InputFilter {

    private final int max;

    public ByteLengthFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: max 10 with "abc" kept outside the range gives 7. Four CJK characters then
        // reach widths 2, 4, 6 and 8, so only the first three are kept.
        int keep = max - TextWidthUtil.getDisplayWidth(dest.subSequence(0, dstart).toString())
                - TextWidthUtil.getDisplayWidth(dest.subSequence(dend, dest.length()).toString());
        if (keep <= 0) {
            return "";
        }
        int width = 0;
        for (int i = start; i < end; i++) {
            width += source.charAt(i) < 0x80 ? 1 : 2;
            if (width > keep) {
                int cut = i;
                // Backs up one so a surrogate pair is never split in half.
                if (cut > start && Character.isHighSurrogate(source.charAt(cut - 1))) {
                    cut--;
                }
                return source.subSequence(start, cut);
            }
        }
        // null tells the framework to accept the source unchanged.
        return null;
    }
}
