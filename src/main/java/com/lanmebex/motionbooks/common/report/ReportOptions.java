package com.lanmebex.motionbooks.common.report;

import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.List;

/**
 * The complaint (report) options sent by the launch check; the report screen offers these.
 */
public class ReportOptions {

    public static List<ModelNoValue> options;
}
