/*
 * Accepts 0x21 to 0x7e. A copy is started only at the first rejected character and then gathers
 * the accepted ones, so "ab c" becomes "abc". Returning null (no copy) keeps the source as typed.
 */
package com.lanmebex.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only the characters a Gmail password may hold: printable ASCII without space.
 */
public class GmailPasswordFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean ok = c > 0x20 && c < 0x7f;
            if (!ok && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (ok && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
