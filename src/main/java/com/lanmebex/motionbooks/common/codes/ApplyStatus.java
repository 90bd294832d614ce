/*
 * Converts between server ModelStatus apply codes and the two int ids APPLIED and UNACT, in both
 * directions.
 */
package com.lanmebex.motionbooks.common.codes;

import com.lanmebex.webcommon.model.ModelStatus;

public class ApplyStatus {

    public static final int UNACT = 1;
    public static final int APPLIED = 2;

    @ApplyStatusDef
    public static int fromStatus(ModelStatus modelStatus) {
        // Only the exact code "applied" maps to APPLIED; a null or any other code gives UNACT.
        if (modelStatus.getCode() != null && "applied".equals(modelStatus.getCode())) {
            return APPLIED;
        }
        return UNACT;
    }

    public static ModelStatus toStatus(@ApplyStatusDef int id) {
        ModelStatus modelStatus;
        // Each call builds a new ModelStatus; any id other than APPLIED, unknown ones included,
        // yields the "unact" status.
        switch (id) {
            case APPLIED:
                modelStatus = new ModelStatus();
                modelStatus.setID(APPLIED);
                modelStatus.setCode("applied");
                modelStatus.setName("applied");
                break;
            case UNACT:
            default:
                modelStatus = new ModelStatus();
                modelStatus.setID(UNACT);
                modelStatus.setCode("unact");
                modelStatus.setName("unact");
        }
        return modelStatus;
    }

    public @interface ApplyStatusDef {
    }
}
