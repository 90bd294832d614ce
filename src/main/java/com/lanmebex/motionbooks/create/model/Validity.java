/*
 * Maps "valid" and "invalid" to int constants and back, treating every other string as UNKNOWN.
 */
package com.lanmebex.motionbooks.create.model;

public class Validity {

    public static final int UNKNOWN = 0;
    public static final int INVALID = 1;
    public static final int VALID = 2;

    public @interface ValidityValue {
    }

    @ValidityValue
    public static int parseValidity(String value) {

        // Reuses isValid so parsing and the direct check agree on what counts as valid.
        if (isValid(value)) {
            return VALID;
        } else if ("invalid".equals(value)) {
            return INVALID;
        }

        return UNKNOWN;
    }

    public static String validityName(@ValidityValue int validity) {

        // Defaulting to "unknown" means every int gets a name, e.g. validityName(7) returns
        // "unknown" rather than null.
        String name = "unknown";

        switch (validity) {
            case INVALID:
                name = "invalid";
                break;
            case VALID:
                name = "valid";
                break;
        }

        return name;
    }

    public static boolean isValid(String value) {
        return "valid".equals(value);
    }
}
