package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the screen-scaling library's helper (com.zhy.autolayout.utils.AutoUtils), which is
 * not served by any registry. autoSize scales a view's layout width and height, given in pixels of
 * the design screen named by the manifest meta-data "design_width" and "design_height", to the
 * width and height of this screen.
 */
public class AutoUtils {

    private static int designWidth;
    private static int designHeight;

    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        readDesignSize(view.getContext());
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // MATCH_PARENT and WRAP_CONTENT are negative and keep their meaning.
        if (params.width > 0) {
            params.width = Math.round((float) params.width * metrics.widthPixels / designWidth);
        }
        if (params.height > 0) {
            params.height = Math.round((float) params.height * metrics.heightPixels / designHeight);
        }
        view.setLayoutParams(params);
    }

    private static void readDesignSize(Context context) {
        if (designWidth > 0 && designHeight > 0) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                designWidth = metaData.getInt("design_width");
                designHeight = metaData.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (designWidth <= 0 || designHeight <= 0) {
            throw new IllegalStateException("design_width and design_height meta-data are needed in the manifest");
        }
    }
}
