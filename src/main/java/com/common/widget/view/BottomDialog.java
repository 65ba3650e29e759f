/*
 * Base for dialogs anchored to the bottom edge and stretched to full width. Subclasses supply the
 * layout and wire up their views in initView, which runs after the content is set, so lookups by
 * id work there.
 */
package com.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出框基类：子类给出布局与 initView()；窗口贴底、铺满宽度，进出场动画取 themeStyle（子类在构造后赋值）。
 */
public abstract class BottomDialog extends Dialog {

    protected Context baseContext;
    protected int themeStyle;

    public BottomDialog(Context context, int theme) {
        super(context, theme);
        this.baseContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Zero means no animation style was assigned, so the theme's default animations stay in
        // place.
        if (themeStyle != 0) {
            window.setWindowAnimations(themeStyle);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
