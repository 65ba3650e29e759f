package com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Lets the layout run under a see-through status bar; screens then pad it with a view of
     * getStatusBarHeight.
     */
    public static void setTranslucent(Activity a) {
        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Context c) {
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
