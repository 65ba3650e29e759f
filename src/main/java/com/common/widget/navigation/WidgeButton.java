package com.common.widget.navigation;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.common.utils.DensityUtils;
import com.garteNix.R;

/**
 * 导航栏按钮：无文字时由调用方设置背景图标，传入字符串资源时为文字按钮。
 * Each instance gets an id of its own, so click handlers can tell buttons apart by getId().
 */
public class WidgeButton extends TextView {

    public WidgeButton(Context context) {
        super(context);
        setId(ViewCompat.generateViewId());
        setClickable(true);
    }

    public WidgeButton(Context context, int textResId) {
        this(context);
        setText(textResId);
        setTextColor(getResources().getColor(R.color.widget_nav_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
    }
}
