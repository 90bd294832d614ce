/*
 * Maps push and notice setting codes to the ids 0 to 6 and back. toPushId and toPushKey mirror
 * each other for the seven codes.
 */
package com.lanmebex.motionbooks.common.codes;

public class PushType {

    public static final int MASTER_SWITCH = 0;
    public static final int MOBOO = 1;
    public static final int PRIVATE_MESSAGE = 2;
    public static final int GENERIC = 3;
    public static final int SYSTEM_MESSAGE = 4;
    public static final int NOTICE_LIKE = 5;
    public static final int NOTICE_COMMENT = 6;

    @PushTypeDef
    public static int toPushId(String code) {
        // Exact, case-sensitive matches; each code maps to one id.
        if ("push.master.switch".equals(code)) {
            return MASTER_SWITCH;
        }
        if ("push.moboo".equals(code)) {
            return MOBOO;
        }
        if ("push.private.message".equals(code)) {
            return PRIVATE_MESSAGE;
        }
        if ("push.generic".equals(code)) {
            return GENERIC;
        }
        if ("push.system.message".equals(code)) {
            return SYSTEM_MESSAGE;
        }
        if ("notice.like".equals(code)) {
            return NOTICE_LIKE;
        }
        if ("notice.comment".equals(code)) {
            return NOTICE_COMMENT;
        }
        // An unmatched or null code returns 0, which is also MASTER_SWITCH's id.
        return 0;
    }

    public static String toPushKey(@PushTypeDef int id) {
        String key;
        switch (id) {
            case MASTER_SWITCH:
                key = "push.master.switch";
                break;
            case MOBOO:
                key = "push.moboo";
                break;
            case PRIVATE_MESSAGE:
                key = "push.private.message";
                break;
            case GENERIC:
                key = "push.generic";
                break;
            case SYSTEM_MESSAGE:
                key = "push.system.message";
                break;
            case NOTICE_LIKE:
                key = "notice.like";
                break;
            case NOTICE_COMMENT:
                key = "notice.comment";
                break;
            default:
                // An id outside 0 to 6 returns an empty string, which toPushId maps to 0.
                key = "";
                break;
        }
        return key;
    }

    public @interface PushTypeDef {
    }
}
