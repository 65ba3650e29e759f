/*
 * Keeps one static Context, set through setContext, and uses it for every toast, so setContext
 * must be called before either show method.
 */
package com.common.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局 Toast：应用启动时设置 application context，之后无需 Context 即可提示。
 */
public class ToastHelper {

    private static Context context;

    public static void setContext(Context context) {
        ToastHelper.context = context;
    }

    public static void showShortToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
