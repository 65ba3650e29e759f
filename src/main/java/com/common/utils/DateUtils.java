/*
 * Formats and splits Unix timestamps given in seconds, using the device's time zone. Each
 * formatter converts to milliseconds first, and the day-bound methods return whole seconds again.
 * Calendar arguments are cloned, never changed.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps are seconds since the epoch, shown in the device's time zone.
 */
public class DateUtils {

    /**
     * Indexed by DAY_OF_WEEK minus one, because Calendar counts Sunday as 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new SimpleDateFormat per call means no formatter object is shared between calls. The
     * seconds are multiplied as a long, so the product does not overflow.
     */
    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static Calendar toCalendar(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }

    /**
     * 周一 … 周日
     */
    public static String getWeekDesc(long ts) {
        // A Wednesday has DAY_OF_WEEK 4, which gives index 3, 周三.
        return WEEK_DAYS[toCalendar(ts).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 03-15
     */
    public static String formatMonthDay(long ts) {
        return format("MM-dd", ts);
    }

    /**
     * 09:30
     */
    public static String formatHour(long ts) {
        return format("HH:mm", ts);
    }

    public static int getHour(long ts) {
        return toCalendar(ts).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long ts) {
        return toCalendar(ts).get(Calendar.MINUTE);
    }

    /**
     * 2017-03-15 09:30
     */
    public static String formatDateTime(long ts) {
        return format("yyyy-MM-dd HH:mm", ts);
    }

    /**
     * 2017-03-15
     */
    public static String formatDate(long ts) {
        return format("yyyy-MM-dd", ts);
    }

    /**
     * 2017-03-15 09:30:00
     */
    public static String formatTime(long ts) {
        return format("yyyy-MM-dd HH:mm:ss", ts);
    }

    /**
     * 周三 03-15 09:00-10:30; the day is the start's.
     */
    public static String formatTimeRange(long start, long end) {
        // Only the end's time is shown, so a range that passes midnight still shows the start's
        // day.
        return getWeekDesc(start) + " " + formatMonthDay(start) + " " + formatHour(start) + "-" + formatHour(end);
    }

    /**
     * 00:00:00 of the calendar's day, in seconds.
     */
    public static int getDayStartTimestamp(Calendar c) {
        // Cloned so the caller's calendar is left unchanged.
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 drops the milliseconds, which are zero here anyway.
        return (int) (day.getTimeInMillis() / 1000);
    }

    /**
     * 23:59:59 of the calendar's day, in seconds.
     */
    public static int getDayEndTimestamp(Calendar c) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        // Milliseconds are cleared, so the end bound is 23:59:59.000 and not the last millisecond
        // of the day.
        day.set(Calendar.MILLISECOND, 0);
        return (int) (day.getTimeInMillis() / 1000);
    }

    /**
     * Today minus six days, so that with today the range covers seven days.
     */
    public static Calendar getSixDaysAgoCalendar() {
        Calendar calendar = Calendar.getInstance();
        // add rolls across months, so March 3 becomes February 25 in a non-leap year.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        return calendar;
    }

    /**
     * 2017.03.15
     */
    public static String formatDotDate(Calendar c) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(c.getTime());
    }
}
