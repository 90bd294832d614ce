/*
 * Converts between server ModelStatus codes and the two draft ids, DRAFT and VALID, in both
 * directions.
 */
package com.lanmebex.motionbooks.common.codes;

import com.lanmebex.webcommon.model.ModelStatus;

public class DraftStatus {

    public static final int DRAFT = 1;
    public static final int VALID = 2;

    @DraftStatusDef
    public static int fromStatus(ModelStatus modelStatus) {
        // Only "valid" gives VALID; a null or any other code, "draft" included, gives DRAFT.
        if (modelStatus.getCode() != null && "valid".equals(modelStatus.getCode())) {
            return VALID;
        }
        return DRAFT;
    }

    public static ModelStatus toStatus(@DraftStatusDef int draftStatus) {
        ModelStatus modelStatus;
        // Each call returns a new ModelStatus; an unrecognized id builds the "draft" status.
        switch (draftStatus) {
            case VALID:
                modelStatus = new ModelStatus();
                modelStatus.setID(VALID);
                modelStatus.setCode("valid");
                modelStatus.setName("valid");
                break;
            case DRAFT:
            default:
                modelStatus = new ModelStatus();
                modelStatus.setID(DRAFT);
                modelStatus.setCode("draft");
                modelStatus.setName("draft");
        }
        return modelStatus;
    }


    public @interface DraftStatusDef {
    }
}
