package com.common.utils;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the application context for helpers called without one.
 */
public class ContextUtils extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
