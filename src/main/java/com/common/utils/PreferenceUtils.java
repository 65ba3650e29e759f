package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences, so they last across starts.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * "" when the key was never stored.
     */
    public static String getString(Context c, String key) {
        return prefs(c).getString(key, "");
    }

    /**
     * false when the key was never stored.
     */
    public static boolean getBoolean(Context c, String key) {
        return prefs(c).getBoolean(key, false);
    }

    public static void putBoolean(Context c, String key, boolean v) {
        prefs(c).edit().putBoolean(key, v).apply();
    }

    public static void putString(Context c, String key, String v) {
        prefs(c).edit().putString(key, v).apply();
    }
}
