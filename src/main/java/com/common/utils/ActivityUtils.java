package com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class ActivityUtils {

    /**
     * Once the activity is finishing, drops the views of it that the input method manager still
     * holds, so the finished activity can be collected. The activity itself is left alone.
     */
    public static void releaseActivity(Activity a) {
        if (a == null || !a.isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) a.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == a) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException e) {
                // Fields differ between platform versions; a missing one holds nothing to drop.
            }
        }
    }
}
