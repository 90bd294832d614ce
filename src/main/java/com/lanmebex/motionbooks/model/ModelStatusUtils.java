/*
 * Converts between ModelStatus objects and the NONE, UNACT and ACTED numbers through the codes
 * "acted" and "unact".
 */
package com.lanmebex.motionbooks.model;

import com.lanmebex.webcommon.model.ModelStatus;

/**
 * Relation status as a number: 2 for "acted" (e.g. followed), 1 for "unact", 0 for none.
 */
public final class ModelStatusUtils {

    public static final int NONE = 0;
    public static final int UNACT = 1;
    public static final int ACTED = 2;

    private ModelStatusUtils() {
    }

    /**
     * Any number but ACTED, NONE included, builds an "unact" status with ID 1, so
     * getStatusCode(getStatus(NONE)) gives UNACT, not NONE.
     */
    public static ModelStatus getStatus(int statusCode) {
        String code = statusCode == ACTED ? "acted" : "unact";
        ModelStatus status = new ModelStatus();
        status.setID(statusCode == ACTED ? ACTED : UNACT);
        status.setCode(code);
        status.setName(code);
        return status;
    }

    /**
     * A null status, a null code or an unknown code all map to NONE.
     */
    public static int getStatusCode(ModelStatus status) {
        if (status == null || status.getCode() == null) {
            return NONE;
        }
        if ("acted".equals(status.getCode())) {
            return ACTED;
        }
        if ("unact".equals(status.getCode())) {
            return UNACT;
        }
        return NONE;
    }
}
