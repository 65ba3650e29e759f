/*
 * Lays out one equal-width tab per TabEntity and ties selection to FragmentSwitcher, which handles
 * the fragments in the given container. setTabData must run before the other methods, because it
 * fills the parallel icon, title and dot lists that they index by position. A click on another tab
 * goes through setCurrentTab, which restyles all tabs, shows the matching fragment and notifies
 * the listener. A click on the current tab only reports a reselect.
 */
package com.common.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.widget.fragment.FragmentSwitcher;
import com.common.utils.DensityUtils;
import com.garteNix.R;

import java.util.ArrayList;

/**
 * 底部导航：每个 TabEntity 一个标签（图标 + 标题 + 红点），点击或 setCurrentTab 时切换容器中对应的 Fragment。
 */
public class BottomTabLayout extends LinearLayout {

    /**
     * Parallel lists: index i of each list holds the views of tab i, filled in createTab order.
     */
    private final ArrayList<ImageView> iconViews = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private final ArrayList<View> dotViews = new ArrayList<>();
    private ArrayList<TabEntity> tabs;
    private int currentTab;
    private OnTabSelectListener listener;

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> tabs, FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        this.tabs = tabs;
        // Clearing the views and lists first lets setTabData be called again without leftover tabs
        // from an earlier call.
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        dotViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // Width 0 with weight 1 splits the bar equally, so four tabs each get a quarter of it.
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // setCurrentTab later passes the same position to FragmentSwitcher.show, so fragment i
        // belongs to tab i.
        FragmentSwitcher.init(activity.getSupportFragmentManager(), containerId, fragments);
        // Only tab styling is updated here; this step does not call FragmentSwitcher.show or the
        // listener.
        currentTab = 0;
        updateTabs();
    }

    private View createTab(final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the tab is built, so the tabs must be rebuilt
                // through setTabData if the data changes.
                if (position == currentTab) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                }
            }
        });

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24)));
        View dot = new View(context);
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(getResources().getColor(R.color.widget_dot_color));
        dot.setBackground(dotShape);
        // Hidden until showDot(position) is called.
        dot.setVisibility(GONE);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 8), Gravity.TOP | Gravity.RIGHT);
        iconFrame.addView(dot, dotParams);
        iconFrame.setPadding(DensityUtils.dpToPx(context, 4), 0, DensityUtils.dpToPx(context, 4), 0);
        tab.addView(iconFrame);

        TextView title = new TextView(context);
        title.setText(tabs.get(position).getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setPadding(0, DensityUtils.dpToPx(context, 2), 0, 0);
        tab.addView(title);

        iconViews.add(icon);
        titleViews.add(title);
        dotViews.add(dot);
        return tab;
    }

    /**
     * 选中标签并显示对应 Fragment，同时回调 onTabSelect。
     */
    public void setCurrentTab(int position) {
        // The position is not compared with the current tab, so passing the same position again
        // still shows the fragment and fires onTabSelect.
        currentTab = position;
        updateTabs();
        FragmentSwitcher.show(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showDot(int position) {
        // Position must be within the tabs from setTabData; the dot stays visible until hideDot is
        // called.
        dotViews.get(position).setVisibility(VISIBLE);
    }

    public void hideDot(int position) {
        dotViews.get(position).setVisibility(GONE);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            TabEntity tab = tabs.get(i);
            // Every tab is restyled each time, so only the current tab shows its selected icon and
            // color.
            iconViews.get(i).setImageResource(selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon());
            titleViews.get(i).setTextColor(getResources().getColor(selected ? R.color.widget_tab_text_selected : R.color.widget_tab_text_normal));
        }
    }
}
