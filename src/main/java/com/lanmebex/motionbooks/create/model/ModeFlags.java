/*
 * Declares three int mode flags, none, one and two, with a marker annotation.
 */
package com.lanmebex.motionbooks.create.model;

public class ModeFlags {

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    public @interface ModeFlagValue {
    }

}
