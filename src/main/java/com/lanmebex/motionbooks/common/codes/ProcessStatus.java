/*
 * Maps process status codes to int ids and builds ModelStatus objects for the acting, acted and
 * rejected states.
 */
package com.lanmebex.motionbooks.common.codes;

import com.lanmebex.webcommon.model.ModelStatus;

public class ProcessStatus {

    public static final int UNKNOWN = -1;
    public static final int UNACT = 0;
    public static final int ACTED = 1;
    public static final int ACTING = 2;

    //审核失败
    public static final int REJECTED = -2;

    @ProcessStatusDef
    public static int toStatusId(String code) {
        // Case-sensitive exact matches; null or any other code returns UNKNOWN (-1), which differs
        // from UNACT (0).
        if ("unact".equals(code)) {
            return UNACT;
        }
        if ("acting".equals(code)) {
            return ACTING;
        }
        if ("rejected".equals(code)) {
            return REJECTED;
        }
        if ("acted".equals(code)) {
            return ACTED;
        }
        return UNKNOWN;
    }

    /**
     * Each factory returns a new ModelStatus, so callers may change it freely.
     */
    public static ModelStatus createActingStatus() {
        ModelStatus status = new ModelStatus();
        status.setCode("acting");
        status.setName("acting");
        // 2 equals ACTING, so the id agrees with what toStatusId gives for the code "acting".
        status.setID(2);
        return status;
    }

    public static ModelStatus createActedStatus() {
        ModelStatus processStatus = new ModelStatus();
        processStatus.setCode("acted");
        processStatus.setName("acted");
        processStatus.setID(ACTED);
        return processStatus;
    }

    public static ModelStatus createRejectedStatus() {
        ModelStatus processStatus = new ModelStatus();
        processStatus.setCode("rejected");
        processStatus.setName("rejected");
        processStatus.setID(REJECTED);
        return processStatus;
    }

    public @interface ProcessStatusDef {
    }

}
