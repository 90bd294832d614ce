/*
 * Formats a date as short relative Chinese text for display. It uses the absolute difference from
 * now, so a future time is treated like a past one. Under 5 minutes gives "刚刚", under an hour
 * gives minutes, and under 6 hours gives hours. Beyond that the calendar-day distance picks today,
 * yesterday, up to 7 days ago, a month-day date in the same year, or a full date. A null date
 * gives "1-1".
 */
package com.lanmebex.motionbooks.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public enum TimeFormatUtil {
    Instance;

    /**
     * 时间格式化方法
     */
    public String formatDateToString(Date releaseTime) {
        String formatStr = "1-1";
        if (releaseTime == null) {
            return formatStr;
        }
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();
        long releaseValue = releaseTime.getTime();
        long diffTime = Math.abs(nowTime - releaseValue);

        long diffDays = TimeFormatUtil.toDays(diffTime);
        long diffHours = TimeFormatUtil.toHours(diffTime);
        // In the under-an-hour branch the days and hours are both 0, so this is the total number
        // of whole minutes: 17 min 40 s gives 17.
        long diffMinutes = TimeFormatUtil.toMinutes(diffTime) - diffDays * 24 * 60 - diffHours * 60;
        // For example 4 min 59 s gives "刚刚".
        if (diffTime < (5 * 60 * 1000)) {
            // 刚刚
            formatStr = "刚刚";
        } else if (diffTime < (60 * 60 * 1000)) {
            // 分钟前
            formatStr = (diffMinutes <= 0 ? 1 : diffMinutes) + "分钟前";
        } else if (diffTime < (6 * 60 * 60 * 1000)) {
            // 小时前
            formatStr = (diffHours <= 0 ? 1 : diffHours) + "小时前";
        } else {
            // Counts calendar days, not 24-hour spans: at 06:00, a time 7 hours back at 23:00
            // gives 1, so the result is "昨天 23:00".
            int formatDays = (int) daysBetween(releaseTime, nowDate);
            if (formatDays == 0) {
                // 今天
                formatStr = formatTime("今天 HH:mm", releaseValue);
            } else if (formatDays == 1) {
                // 昨天
                formatStr = "昨天 " + formatTime("HH:mm", releaseValue);
            } else if (formatDays <= 7) {
                // 天前
                formatStr = formatDays + "天前 ";
            } else if (isSameYear(nowDate, releaseTime)) {
                // 当年直接使用短时间显示
                formatStr = formatTime("M-d", releaseValue);
            } else {
                // 其他情况，显示全年月份
                formatStr = formatTime("yyyy-M-d", releaseValue);
            }
        }
        return formatStr;
    }

    /**
     * Always shows the time of day, and shows the year only when it differs from the current year.
     */
    public String formatDateToSimpleString(Date releaseTime) {
        Date nowDate = new Date();
        if (isSameYear(nowDate, releaseTime)) {
            // 当年直接使用短时间显示
            return formatTime("M-d HH:mm", releaseTime.getTime());
        }
        return formatTime("yyyy-M-d HH:mm", releaseTime.getTime());
    }

    private String formatTime(String pattern, long timeValue) {
        // A new formatter is made on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(timeValue);
    }

    private long daysBetween(Date smdate, Date bdate) {
        long diffDays = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date bDay = format.parse(format.format(bdate));
            Date smDay = format.parse(format.format(smdate));
            // Formatting and parsing again strips the time of day; rounding absorbs days of 23 or
            // 25 hours when clocks change.
            diffDays = Math.abs(Math.round((bDay.getTime() - smDay.getTime()) / (24.0 * 60 * 60 * 1000)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diffDays;
    }

    // convert a millisecond value to larger units
    private static long toSeconds(long date) {
        // Integer division rounds down at each step.
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    @SuppressWarnings("deprecation")
    private boolean isSameYear(Date date, Date compDate) {
        // getYear counts years from 1900 in the default time zone, so equal values mean the same
        // calendar year.
        return ((date.getYear() - compDate.getYear()) == 0);
    }

}
