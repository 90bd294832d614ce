/*
 * Maps circle manager role codes to FOUNDER (101) or ADMIN (102) and back, using NONE for anything
 * else.
 */
package com.lanmebex.motionbooks.common.codes;

import com.lanmebex.webcommon.model.ModelType;

public class CircleRole {

    public static final int NONE = 0;
    public static final int FOUNDER = 101;
    public static final int ADMIN = 102;

    @CircleRoleDef
    public static int toRoleId(String type) {
        // Exact match only; null or an unrecognized code falls through to NONE.
        if ("circle.manager.founder".equals(type)) {
            return FOUNDER;
        }
        if ("circle.manager.admin".equals(type)) {
            return ADMIN;
        }
        return NONE;
    }

    public static String toRoleName(@CircleRoleDef int id) {
        String type;
        switch (id) {
            case FOUNDER:
                type = "circle.manager.founder";
                break;
            case ADMIN:
                type = "circle.manager.admin";
                break;
            default:
                // NONE and unknown ids give "none", which toRoleId maps back to NONE.
                type = "none";
        }
        return type;
    }

    public static boolean hasNoRole(ModelType roleType) {
        // A null role type returns false; only a present type whose code is neither founder nor
        // admin counts as having no role.
        return roleType != null && toRoleId(roleType.getCode()) == NONE;
    }

    public @interface CircleRoleDef {
    }
}
