/*
 * Compound empty-state view that inflates its own layout and shows an image, a text and a refresh
 * icon. setImgContent picks the picture and text from a numeric type. A tap on the refresh icon is
 * passed to the listener set through setUpDateClick, if there is one.
 */
package com.garteNix.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteNix.R;

/**
 * 通用 空页面
 */

public class CommonEmptyView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_empty_content;
    private TextView tv_empty;
    private ImageView iv_update;

    /**
     * Can be called at any time after construction; while the listener is null, taps on the icon
     * do nothing.
     */
    public void setUpDateClick(OnUpdateClickListener mListener) {
        this.mListener = mListener;
    }

    private OnUpdateClickListener mListener;


    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attaching to this view means the ids below are looked up inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.common_empty, this, true);
        iv_empty_content = (ImageView) findViewById(R.id.iv_empty_content);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        iv_update = (ImageView) findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_update) {
            if (mListener != null) {
                mListener.onUpdateClick();
            }
        }
    }

    /**
     * Only 0 (no data) and 2 (load failed) change anything; any other value, 1 included, leaves
     * the image, text and icon as they were. Both handled cases make the refresh icon visible.
     */
    public void setImgContent(int type) {
        if (type == 0) {//暂无数据
            iv_empty_content.setImageResource(R.mipmap.bg_none);
            iv_update.setVisibility(VISIBLE);
            setFailText("暂无数据");
        } else if (type == 2) {// 加载失败
            iv_empty_content.setImageResource(R.mipmap.bg_fail);
            iv_update.setVisibility(VISIBLE);
            setFailText("加载失败");
        }
    }

    public void setFailText(String text) {
        tv_empty.setText(text);
    }

    public interface OnUpdateClickListener {
        public void onUpdateClick();
    }
}
