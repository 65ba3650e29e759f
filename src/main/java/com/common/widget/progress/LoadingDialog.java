/*
 * Builds a modal progress dialog entirely in code: a spinner above a message on a rounded,
 * translucent dark panel. The constructor does all the work, so the dialog is ready to show once
 * it is created. Only the back key can cancel it, and only when cancelable is true.
 */
package com.common.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.DensityUtils;

/**
 * 加载进度对话框：转圈与提示文字。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String text, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        // Touches outside never dismiss the dialog, whatever cancelable says; setCancelable only
        // governs the back key here.
        setCanceledOnTouchOutside(false);

        int padding = DensityUtils.dpToPx(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(DensityUtils.dpToPx(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dpToPx(context, 8));
        root.setBackground(background);

        root.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, DensityUtils.dpToPx(context, 12), 0, 0);
        root.addView(textView);

        setContentView(root);
        // Clears the window's default background so only the rounded panel is visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
