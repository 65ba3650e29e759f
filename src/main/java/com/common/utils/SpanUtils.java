/*
 * Formats a price as short decimal text and builds styled text where the whole part is drawn large
 * and the currency sign and decimals small; setSizeSpan sizes one arbitrary range.
 */
package com.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import java.math.BigDecimal;

public class SpanUtils {

    /**
     * Price with at most two decimals and no trailing zeros: 30, 25.5, 19.99.
     */
    public static String formatPrice(double value) {
        // Rounds half up to two places, then drops trailing zeros; 30.0 becomes 30.00, strips to
        // 3E+1, and toPlainString gives "30", while 25.50 gives "25.5".
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * "¥25.5": the whole part in intPartSize, the sign and the decimals in fractionSize.
     */
    public static SpannableStringBuilder buildPriceSpan(Context c, double price, int intPartSize, int fractionSize, boolean withCurrencySign) {
        // intPartSize and fractionSize are dimen resource ids, resolved here to pixels.
        int bigSize = c.getResources().getDimensionPixelSize(intPartSize);
        int smallSize = c.getResources().getDimensionPixelSize(fractionSize);
        String text = formatPrice(price);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (withCurrencySign) {
            builder.append("¥");
            builder.setSpan(new AbsoluteSizeSpan(smallSize), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = builder.length();
        builder.append(text);
        int dot = text.indexOf('.');
        // For "¥25.5": start is 1 and dot is 2, so intEnd is 3; [1,3) is large and [3,6) small.
        // With no dot the whole number is large.
        int intEnd = dot < 0 ? builder.length() : start + dot;
        builder.setSpan(new AbsoluteSizeSpan(bigSize), start, intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (intEnd < builder.length()) {
            builder.setSpan(new AbsoluteSizeSpan(smallSize), intEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Sets text into tv with [start, end) drawn at the given dimen size.
     */
    public static void setSizeSpan(Context c, TextView tv, String text, int start, int end, int size) {
        SpannableString span = new SpannableString(text);
        // start and end index into text, and size is a dimen resource id.
        span.setSpan(new AbsoluteSizeSpan(c.getResources().getDimensionPixelSize(size)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }
}
