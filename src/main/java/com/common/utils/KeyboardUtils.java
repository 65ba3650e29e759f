/*
 * Shows and hides the soft keyboard and tests whether a touch falls outside a view.
 */
package com.common.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Context c, View v) {
        // Focus comes first, because the input method only attaches to a focused view.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for this to take
        // effect.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * True when the event lies outside the view's area on screen; false when there is no view.
     */
    public static boolean isTouchOutside(View v, MotionEvent e) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        // Edges count as inside. A view at x 100 with width 50 contains x 150, while x 151 is
        // outside.
        return x < location[0] || x > location[0] + v.getWidth() || y < location[1] || y > location[1] + v.getHeight();
    }
}
