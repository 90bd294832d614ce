/*
 * Maps six layout names to int constants and back, with NONE for anything unrecognized. The names
 * pair image, text or video with fullscreen or fullwidth. parseLayout and layoutName are inverses
 * for those six values.
 */
package com.lanmebex.motionbooks.create.model;

public class LayoutType {

    public static final int NONE = 0;
    public static final int IMAGE_FULLSCREEN = 1;
    public static final int IMAGE_FULLWIDTH = 2;
    public static final int TEXT_FULLSCREEN = 3;
    public static final int TEXT_FULLWIDTH = 4;
    public static final int VIDEO_FULLSCREEN = 5;
    public static final int VIDEO_FULLWIDTH = 6;

    /**
     * Marker for ints meant to hold one of the constants above; it declares no members.
     */
    public @interface LayoutTypeValue {
    }

    @LayoutTypeValue
    public static int parseLayout(String value) {

        // Matching is exact and case-sensitive, so "Image-Fullscreen" or a null value ends as
        // NONE.
        if ("image-fullscreen".equals(value)) {
            return IMAGE_FULLSCREEN;
        } else if ("image-fullwidth".equals(value)) {
            return IMAGE_FULLWIDTH;
        } else if ("text-fullscreen".equals(value)) {
            return TEXT_FULLSCREEN;
        } else if ("text-fullwidth".equals(value)) {
            return TEXT_FULLWIDTH;
        } else if ("video-fullscreen".equals(value)) {
            return VIDEO_FULLSCREEN;
        } else if ("video-fullwidth".equals(value)) {
            return VIDEO_FULLWIDTH;
        }

        return NONE;
    }

    public static String layoutName(@LayoutTypeValue int type) {

        // Starts empty so NONE or any unlisted int returns "" rather than null, e.g. layoutName(0)
        // gives "".
        String name = "";

        switch (type) {
            case IMAGE_FULLSCREEN:
                name = "image-fullscreen";
                break;
            case IMAGE_FULLWIDTH:
                name = "image-fullwidth";
                break;
            case TEXT_FULLSCREEN:
                name = "text-fullscreen";
                break;
            case TEXT_FULLWIDTH:
                name = "text-fullwidth";
                break;
            case VIDEO_FULLSCREEN:
                name = "video-fullscreen";
                break;
            case VIDEO_FULLWIDTH:
                name = "video-fullwidth";
                break;
        }

        return name;
    }
}
