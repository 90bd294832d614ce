/*
 * Converts font weight names to int constants and back.
 */
package com.lanmebex.motionbooks.create.model;

public class FontWeight {

    public static final int NORMAL = 0;
    public static final int BOLD = 1;

    /**
     * Marker for ints meant to hold NORMAL or BOLD; it declares no members.
     */
    public @interface FontWeightValue {
    }

    @FontWeightValue
    public static int parseWeight(String value) {

        // Anything other than exactly "bold", null included, falls back to NORMAL.
        if ("bold".equals(value)) {
            return BOLD;
        }

        return NORMAL;
    }

    public static String weightName(@FontWeightValue int weight) {

        String name = null;

        switch (weight) {
            case NORMAL:
                name = "normal";
                break;
            case BOLD:
                name = "bold";
                break;
        }

        return name;
    }
}
