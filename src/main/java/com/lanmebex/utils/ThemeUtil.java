/*
 * Reads colours from the context's current theme.
 */
package com.lanmebex.utils;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

public final class ThemeUtil {

    private ThemeUtil() {
    }

    /** The colour the context's theme gives the attribute, 0 when unset. */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // A nonzero resourceId means the attribute points at a colour resource, which getColor
            // loads. Otherwise data holds the colour value itself.
            return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
        }
        return 0;
    }
}
