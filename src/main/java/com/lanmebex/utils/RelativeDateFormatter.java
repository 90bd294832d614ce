/*
 * Builds short display strings for a date relative to now: fixed labels for gaps under five
 * minutes, minute or hour counts up to six hours, then calendar-day labels, and plain dates beyond
 * a week. Formatting, the day comparison and the year check all use the default locale and time
 * zone.
 */
package com.lanmebex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RelativeDateFormatter {

    private static final long MILLIS_PER_MINUTE = 1000 * 60;
    private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
    private static final long MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;

    private static final String JUST_NOW = "刚刚";
    private static final String MINUTES_AGO = "分钟前";
    private static final String HOURS_AGO = "小时前";
    private static final String TODAY_PREFIX = "今天 ";
    private static final String YESTERDAY_PREFIX = "昨天 ";
    private static final String DAYS_AGO_PREFIX = "天前 ";

    /**
     * Formats the date relative to the current time.
     *
     * @param d the date to format
     * @return the relative description, or "1-1" when the date is null
     */
    public static String formatRelative(final Date d) {
        if (null == d) {
            return "1-1";
        }

        final Date now = new Date();

        long nowMillis = now.getTime();
        long millis = d.getTime();

        long currentDifference = nowMillis - millis;

        // Taking the absolute value gives a future date the same label as a past one equally far
        // away.
        currentDifference = Math.abs(currentDifference);

        final long days = toDays(currentDifference);
        final long hours = toHours(currentDifference);
        // Only read below one hour, where days and hours are both 0, so it is the whole minute
        // count: 750,000 ms gives 12.
        final long minutes = toMinutes(currentDifference) - days * 24 * 60 - hours * 60;

        if (currentDifference < MILLIS_PER_MINUTE * 5) {
            return JUST_NOW;
        } else if (currentDifference < MILLIS_PER_HOUR) {
            return (minutes <= 0 ? 1 : minutes) + MINUTES_AGO;
        } else if (currentDifference < MILLIS_PER_HOUR * 6) {
            // Gaps of one to six hours, truncated: 3 h 59 min gives 3.
            return (hours <= 0 ? 1 : hours) + HOURS_AGO;
        } else {
            // Past six hours the calendar date decides, not elapsed time: 23:00 yesterday seen at
            // 06:00 today gives 1.
            int daysBetween = (int) daysBetween(d, now);
            if (daysBetween == 0) {
                // Characters outside A–Z and a–z are copied literally, so only HH:mm is filled in.
                return formatDate("今天 HH:mm", millis);
            } else if (daysBetween == 1) {
                return YESTERDAY_PREFIX + formatDate("HH:mm", millis);
            } else if (daysBetween <= 7) {
                return daysBetween + DAYS_AGO_PREFIX;
            } else if (isSameYear(now, d)) {
                return formatDate("M-d", millis);
            } else {
                return formatDate("yyyy-M-d", millis);
            }
        }
    }

    /**
     * d must not be null; the year is shown only when it differs from the current one.
     */
    public static String formatShortDateTime(final Date d) {
        final Date now = new Date();
        if (isSameYear(now, d)) {
            return formatDate("M-d HH:mm", d.getTime());
        } else {
            return formatDate("yyyy-M-d HH:mm", d.getTime());
        }
    }

    /**
     * A fresh SimpleDateFormat per call, since instances are not thread-safe; the long is read as
     * epoch milliseconds.
     */
    private static String formatDate(final String pattern, final long millis) {
        return new SimpleDateFormat(pattern).format(millis);
    }

    /**
     * Formatting and reparsing as yyyy-MM-dd cuts both dates to local midnight; rounding the day
     * count absorbs 23- or 25-hour days at clock changes, and the absolute value makes argument
     * order irrelevant.
     */
    private static long daysBetween(final Date early, final Date late) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = sdf.parse(sdf.format(late));
            Date d2 = sdf.parse(sdf.format(early));
            return Math.abs(Math.round((d1.getTime() - d2.getTime()) / (double) MILLIS_PER_DAY));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * getYear counts years since 1900 in the default time zone.
     */
    private static boolean isSameYear(Date d1, Date d2) {
        return (d1.getYear() - d2.getYear() == 0);
    }

    /**
     * Each step truncates, so 119,999 ms gives 119 s and then 1 minute.
     */
    private static long toSeconds(final long millis) {
        return (millis / 1000);
    }

    private static long toMinutes(final long millis) {
        return (toSeconds(millis) / 60);
    }

    private static long toHours(final long millis) {
        return (toMinutes(millis) / 60);
    }

    private static long toDays(final long millis) {
        return (toHours(millis) / 24);
    }

    private static long toMonths(final long millis) {
        return (toDays(millis) / 30);
    }

    private static long toYears(final long millis) {
        return (toMonths(millis) / 365);
    }
}
