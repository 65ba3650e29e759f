/*
 * Builds a title bar in code from four children of a relative layout: a left holder, a right
 * holder, a right text button and a centred title. The holders take one caller view each. The text
 * button stays hidden until showRightContent is called. The title is set through setAppWidgeTitle
 * or getTitleView.
 */
package com.common.widget.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.DensityUtils;
import com.garteNix.R;

/**
 * 导航栏：左侧菜单、居中标题、右侧菜单，以及右侧文字按钮（id tvContentRight，默认隐藏）。
 */
public class NavigationBar extends RelativeLayout {

    private FrameLayout leftMenu;
    private FrameLayout rightMenu;
    private TextView titleView;
    private TextView rightContent;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is at least the widget_nav_height dimen tall, and its children are centred
        // vertically within it.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.widget_nav_height));
        int margin = DensityUtils.dpToPx(context, 12);
        int textColor = getResources().getColor(R.color.widget_nav_text_color);

        leftMenu = new FrameLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.leftMargin = margin;
        addView(leftMenu, leftParams);

        rightMenu = new FrameLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.rightMargin = margin;
        addView(rightMenu, rightParams);

        // The text button is also aligned to the right edge, so it sits in the same spot as the
        // right holder; it has no margin but 12dp of padding on all sides, which widens its tap
        // area.
        rightContent = new TextView(context);
        rightContent.setId(R.id.tvContentRight);
        rightContent.setTextColor(textColor);
        rightContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightContent.setGravity(Gravity.CENTER);
        rightContent.setPadding(margin, margin, margin, margin);
        rightContent.setVisibility(GONE);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(ALIGN_PARENT_RIGHT);
        contentParams.addRule(CENTER_VERTICAL);
        addView(rightContent, contentParams);

        // Added last, so the title is drawn above the other children where they overlap.
        titleView = new TextView(context);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // The 60dp side margins narrow the room for the title, and a title that still does not fit
        // is cut with an ellipsis on one line.
        titleParams.leftMargin = DensityUtils.dpToPx(context, 60);
        titleParams.rightMargin = DensityUtils.dpToPx(context, 60);
        addView(titleView, titleParams);
    }

    public void setAppWidgeTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Removes the previous view first, so each call leaves exactly one view in the holder.
     */
    public void setLeftMenu(View view) {
        leftMenu.removeAllViews();
        leftMenu.addView(view);
    }

    public void setRightMenu(View view) {
        rightMenu.removeAllViews();
        rightMenu.addView(view);
    }

    /**
     * 显示右侧文字按钮
     */
    public void showRightContent() {
        rightContent.setVisibility(VISIBLE);
    }

    /**
     * 设置右侧文字按钮的文字与点击事件；点击时的 view id 为 R.id.tvContentRight
     */
    public void setRightContent(String text, View.OnClickListener listener) {
        // Does not change visibility; showRightContent is still needed, in either order.
        rightContent.setText(text);
        rightContent.setOnClickListener(listener);
    }
}
