/*
 * Converts alignment names to android.view.Gravity values and back, covering three horizontal and
 * three vertical positions. Unlike the other model converters, its int values are Gravity
 * constants rather than constants of its own.
 */
package com.lanmebex.motionbooks.create.model;

import android.view.Gravity;

public class TextAlign {

    /**
     * Marker for ints holding Gravity values; it declares no members.
     */
    public @interface TextAlignValue {
    }

    @TextAlignValue
    public static int parseAlignment(String value) {

        // Any unmatched value, null included, keeps Gravity.CENTER, which centers on both axes,
        // while "center" itself gives only CENTER_HORIZONTAL.
        int alignment = Gravity.CENTER;

        if ("left".equals(value)) {
            alignment = Gravity.LEFT;
        } else if ("center".equals(value)) {
            alignment = Gravity.CENTER_HORIZONTAL;
        } else if ("right".equals(value)) {
            alignment = Gravity.RIGHT;
        } else if ("top".equals(value)) {
            alignment = Gravity.TOP;
        } else if ("middle".equals(value)) {
            alignment = Gravity.CENTER_VERTICAL;
        } else if ("bottom".equals(value)) {
            alignment = Gravity.BOTTOM;
        }

        return alignment;
    }

    public static String alignmentName(@TextAlignValue int align) {

        // Only the six single-axis gravities are named; any other int, Gravity.CENTER included,
        // returns null.
        String name = null;

        switch (align) {
            case Gravity.LEFT:
                name = "left";
                break;
            case Gravity.CENTER_HORIZONTAL:
                name = "center";
                break;
            case Gravity.RIGHT:
                name = "right";
                break;
            case Gravity.TOP:
                name = "top";
                break;
            case Gravity.CENTER_VERTICAL:
                name = "middle";
                break;
            case Gravity.BOTTOM:
                name = "bottom";
                break;
        }

        return name;
    }
}
