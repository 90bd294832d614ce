/*
 * Maps owner type strings "profile" and "circle" to int ids, with NONE for anything else.
 */
package com.lanmebex.motionbooks.common.codes;

public class OwnerType {

    public static final int NONE = 0;
    public static final int PROFILE = 1;
    public static final int CIRCLE = 2;

    @OwnerTypeDef
    public static int toOwnerId(String ownerType) {
        // Case-sensitive exact match; null or other strings fall through to NONE.
        if ("profile".equals(ownerType)) {
            return PROFILE;
        }
        if ("circle".equals(ownerType)) {
            return CIRCLE;
        }
        return NONE;
    }

    public @interface OwnerTypeDef {
    }
}
