package com.common.utils;

public class TimeUtils {

    /**
     * Seconds since the epoch as 2017-03-15 09:30.
     */
    public static String formatCreateTime(long t) {
        return DateUtils.formatDateTime(t);
    }
}
