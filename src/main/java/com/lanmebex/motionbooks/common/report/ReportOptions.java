package com.lanmebex.motionbooks.common.report;

import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.List;

/**
 * The complaint options the launch check hands out (MobooApplication sets them); ReportFragment
 * lists them. Null until the launch check has answered.
 */
public class ReportOptions {

    public static List<ModelNoValue> options;
}
