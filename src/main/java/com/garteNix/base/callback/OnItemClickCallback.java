package com.garteNix.base.callback;

import android.view.View;

/**
 * 列表点击回调
 */
public interface OnItemClickCallback {

    /**
     * 点击条目回调
     * @param view         点击View
     * @param position     点击位置
     */
    void onItemClick(View view, int position);
}
