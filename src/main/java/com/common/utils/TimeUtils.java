package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Seconds since the epoch as 2017-03-15 09:30.
     */
    public static String formatCreateTime(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t * 1000));
    }
}
