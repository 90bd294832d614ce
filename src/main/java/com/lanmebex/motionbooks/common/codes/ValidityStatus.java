/*
 * Maps validity codes to int ids and builds ModelStatus objects for the valid, invalid and draft
 * states.
 */
package com.lanmebex.motionbooks.common.codes;

import com.lanmebex.webcommon.model.ModelStatus;

public class ValidityStatus {

    /**
     * UNKNOWN sits at -10, apart from the real states from -2 to 1, so an unrecognized code cannot
     * be taken for one of them.
     */
    public static final int UNKNOWN = -10;
    public static final int REMOVED = -1;
    public static final int DRAFT = -2;
    public static final int INVALID = 0;
    public static final int VALID = 1;

    @ValidityStatusDef
    public static int toValidityId(String code) {
        // Case-sensitive exact matches; a null or unrecognized code returns UNKNOWN.
        if ("invalid".equals(code)) {
            return INVALID;
        }
        if ("valid".equals(code)) {
            return VALID;
        }
        if ("removed".equals(code)) {
            return REMOVED;
        }
        if ("draft".equals(code)) {
            return DRAFT;
        }
        return UNKNOWN;
    }

    public @interface ValidityStatusDef {
    }

    /**
     * Each factory builds a new ModelStatus whose id matches what toValidityId returns for its
     * code; e.g. "draft" gives -2 both ways.
     */
    public static ModelStatus createValidStatus() {
        ModelStatus validityStatus = new ModelStatus();
        validityStatus.setCode("valid");
        validityStatus.setName("valid");
        validityStatus.setID(VALID);
        return validityStatus;
    }

    public static ModelStatus createInvalidStatus() {
        ModelStatus validityStatus = new ModelStatus();
        validityStatus.setCode("invalid");
        validityStatus.setName("invalid");
        validityStatus.setID(INVALID);
        return validityStatus;
    }

    public static ModelStatus createDraftStatus() {
        ModelStatus validityStatus = new ModelStatus();
        validityStatus.setCode("draft");
        validityStatus.setName("draft");
        validityStatus.setID(DRAFT);
        return validityStatus;
    }
}
