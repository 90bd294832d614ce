package com.lanmebex.utils;

/**
 * Text width in half-width units: ASCII counts 1, any other character (CJK, full-width) 2.
 */
public final class TextWidthUtil {

    private TextWidthUtil() {
    }

    public static int getDisplayWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }
}
