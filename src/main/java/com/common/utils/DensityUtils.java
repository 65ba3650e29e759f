/*
 * Converts dp to whole pixels, rounding half up for positive values.
 */
package com.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
