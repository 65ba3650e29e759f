/*
 * Forwards a click to onSingleClick only if more than 500 ms have passed since the previous click.
 * Dropped clicks also reset the timer, so taps every 400 ms fire only once.
 */
package com.garteNix.base.callback;

import android.view.View;

/**
 * 防止重复点击的点击监听
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private final int clickInterval = 500;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > clickInterval){
            onSingleClick(v);
        }
        lastClickTime = currentTime;
    }
    public abstract void onSingleClick(View v);
}
