/*
 * Writes error and info lines under one fixed tag.
 */
package com.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "garteNix";

    public static void logError(String msg) {
        // String.valueOf turns a null message into the text null rather than throwing.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
