/*
 * Converts feed item kind strings to int ids and back, and offers two checks for single kinds. An
 * unknown kind gives NONE one way and an empty string the other.
 */
package com.lanmebex.motionbooks.common.codes;

public class FeedKind {

    public static final int NONE = 0;
    public static final int ALBUM = 1;
    public static final int EPISODE = 2;
    public static final int GENERAL = 3;
    public static final int ADVERT = 4;
    public static final int ADD = 10;

    @FeedKindDef
    public static int toKindId(String kind) {
        // Starts at NONE, so a null or unmatched kind returns 0.
        int kindId = NONE;
        if ("episode".equals(kind)) {
            kindId = EPISODE;
        } else if ("advert".equals(kind)) {
            kindId = ADVERT;
        } else if ("album".equals(kind)) {
            kindId = ALBUM;
        } else if ("general".equals(kind)) {
            kindId = GENERAL;
        } else if ("add".equals(kind)) {
            kindId = ADD;
        }
        return kindId;
    }

    public static String toKindName(@FeedKindDef int kind) {
        // NONE and unmatched ids return "", which toKindId maps back to NONE; e.g. 4 becomes
        // "advert" and back to 4.
        String type = "";
        switch (kind) {
            case EPISODE:
                type = "episode";
                break;
            case ALBUM:
                type = "album";
                break;
            case GENERAL:
                type = "general";
                break;
            case ADVERT:
                type = "advert";
                break;
            case ADD:
                type = "add";
                break;
        }
        return type;
    }

    public static boolean isEpisode(String kind) {
        boolean isEpisode = false;
        // Literal-first equals makes a null kind return false.
        if ("episode".equals(kind)) {
            isEpisode = true;
        }
        return isEpisode;
    }

    public static boolean isAdd(String kind) {
        boolean isAdd = false;
        // Literal-first equals makes a null kind return false.
        if ("add".equals(kind)) {
            isAdd = true;
        }
        return isAdd;
    }

    public @interface FeedKindDef {
    }
}
