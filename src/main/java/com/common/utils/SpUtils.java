package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores a value in the app's default SharedPreferences: an Integer as an int, anything else as
 * its text. get reads it back with the type of the default.
 */
public class SpUtils {

    public static void put(Context c, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context c, String key, Object defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        }
        return prefs.getString(key, String.valueOf(defValue));
    }
}
