/*
 * Maps media type names to int constants and back, and offers direct string checks for image,
 * video and audio.
 */
package com.lanmebex.motionbooks.create.model;

public class MediaType {

    public static final int NONE = 0;
    public static final int AUDIO = 1;
    public static final int IMAGE = 2;
    public static final int TEXT = 3;
    public static final int VIDEO = 4;

    public @interface MediaTypeValue {
    }

    @MediaTypeValue
    public static int parseType(String value) {

        // The image test goes through isImage, so changing that check also changes what parses to
        // IMAGE.
        if (isImage(value)) {
            return IMAGE;
        } else if ("text".equals(value)) {
            return TEXT;
        } else if ("video".equals(value)) {
            return VIDEO;
        } else if ("audio".equals(value)) {
            return AUDIO;
        }

        return NONE;
    }

    public static String typeName(@MediaTypeValue int type) {

        // Stays null for NONE or any unlisted int, so typeName(0) returns null, not a name.
        String name = null;

        switch (type) {
            case AUDIO:
                name = "audio";
                break;
            case IMAGE:
                name = "image";
                break;
            case TEXT:
                name = "text";
                break;
            case VIDEO:
                name = "video";
                break;
        }

        return name;
    }

    public static boolean isImage(String type) {
        return "image".equals(type);
    }

    /**
     * Like the other checks, comparison is exact, so "Video" or null returns false.
     */
    public static boolean isVideo(String type) {
        return "video".equals(type);
    }

    public static boolean isAudio(String type) {
        return "audio".equals(type);
    }
}
