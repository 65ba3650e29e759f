/*
 * A horizontal row with a 20dp spinner and a label, centred and full width, that shows one of four
 * paging states. setState alone decides what is visible and what the label says. The constructor
 * builds both views and then calls setState(Normal), so the footer starts with nothing shown. The
 * layout params are RecyclerView ones, so the view can sit in a list as a row.
 */
package com.common.header_and_footer_recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.DensityUtils;
import com.garteNix.R;

/**
 * 分页列表尾部：Normal 不显示，Loading 显示加载中，TheEnd 显示没有更多，NetWorkError 显示网络错误（可点击重试）。
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = DensityUtils.dpToPx(context, 20);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.widget_text_secondary));
        textView.setPadding(DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 14), DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 14));
        addView(textView);
        // Goes through setState, not a field assignment, so both child views start hidden.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // The spinner shows only while Loading. The label is hidden only in Normal, which sets no
        // text, so the previous label stays in the view but is not shown.
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        textView.setVisibility(state == State.Normal ? GONE : VISIBLE);
        switch (state) {
            case Loading:
                textView.setText("正在加载...");
                break;
            case TheEnd:
                textView.setText("没有更多了");
                break;
            case NetWorkError:
                textView.setText("网络不给力，点击重试");
                break;
        }
    }
}
