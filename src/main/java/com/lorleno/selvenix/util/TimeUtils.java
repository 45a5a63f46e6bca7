/*
 * Formats epoch-millisecond timestamps in two ways: as absolute strings through a
 * SimpleDateFormat, or as Chinese relative phrases such as "3小时前". It can also tell whether two
 * timestamps fall on the same local calendar day. The relative formatter measures the gap to the
 * current clock and converts it through a chain of truncating divisions: seconds, minutes, hours,
 * days, 30-day months, then 12-month years. All members are static and the private constructor
 * throws, so the class is never instantiated.
 */
package com.lorleno.selvenix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * Rejects pairs 24 hours or more apart first, then compares the local day numbers from toDay,
     * so both conditions must hold; two stamps 1 ms apart across local midnight fail the day
     * comparison.
     */
    public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    private static long toDay(long millis) {
        // Adds the default zone's offset at that instant, so the quotient counts local days rather
        // than UTC days; with a +8 h zone, 20:00 UTC lands on the next day number.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }

    private TimeUtils() {
        throw new AssertionError();
    }

/*
  自定义格式获得时间字符串
 */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }
/*
    默认获得时间字符串
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * @return 当前日期和时间
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * @return 当前日期和时间
     */
    public static String getCurrentTimeInString() {


        return getTime(getCurrentTimeInLong());
    }

    /**
     * @return 当前日期和时间
     */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static long getNowTime() {
        return java.lang.System.currentTimeMillis();
    }

    public static String format(long date) {
        // A date in the future gives a negative diff and falls into the first branch, "1分钟前".
        long diff = System.currentTimeMillis() - date;
        if (diff < 1L * ONE_MINUTE) {
            return 1 + ONE_MINUTE_AGO;
        } else if (diff < 45L * ONE_MINUTE) {
            long time = toMinutes(diff);
            return (time <= 0 ? 1 : time) + ONE_MINUTE_AGO;
        } else if (diff < 24L * ONE_HOUR) {
            long time = toHours(diff);
            return (time <= 0 ? 1 : time) + ONE_HOUR_AGO;
        } else if (diff < 48L * ONE_HOUR) {
            return "昨天";
        } else if (diff < 30L * ONE_DAY) {
            long time = toDays(diff);
            return (time <= 0 ? 1 : time) + ONE_DAY_AGO;
        } else if (diff < 12L * 4L * ONE_WEEK) {
            long time = toMonths(diff);
            return (time <= 0 ? 1 : time) + ONE_MONTH_AGO;
        } else {
            long time = toYears(diff);
            return (time <= 0 ? 1 : time) + ONE_YEAR_AGO;
        }
    }

    private static long toSeconds(long date) {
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

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }


}
