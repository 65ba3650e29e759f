package com.common.utils;

public class StringUtils {

    public static boolean isEmptyObject(Object o) {
        return EmptyUtils.isEmpty(o);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * True only when both are non-empty and equal, so an empty or missing side never matches.
     */
    public static boolean isNonEmptyAndEqual(String a, String b) {
        return !isEmptyObject(a) && a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Text that is not a whole number gives 0.
     */
    public static Integer parseInteger(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
