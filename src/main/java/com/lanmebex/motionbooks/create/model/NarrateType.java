/*
 * Maps narration names "voiceover" and "dialogue" to int constants and back, with NONE for
 * anything else.
 */
package com.lanmebex.motionbooks.create.model;

public class NarrateType {

    public static final int NONE = 0;
    public static final int VOICEOVER = 1;
    public static final int DIALOGUE = 2;

    public @interface NarrateTypeValue {
    }

    @NarrateTypeValue
    public static int parseNarrateType(String value) {

        // Unrecognized or null input returns NONE, 0, the same value a fresh CreateContext holds.
        if ("voiceover".equals(value)) {
            return VOICEOVER;
        } else if ("dialogue".equals(value)) {
            return DIALOGUE;
        }

        return NONE;
    }

    public static String narrateTypeName(@NarrateTypeValue int type) {

        // Null remains for NONE or any unlisted int.
        String name = null;

        switch (type) {
            case VOICEOVER:
                name = "voiceover";
                break;
            case DIALOGUE:
                name = "dialogue";
                break;
        }

        return name;
    }
}
