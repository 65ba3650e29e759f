/*
 * A HorizontalScrollView that passes every scroll-position change to one optional listener. The
 * base class handles the change first, then the listener gets this view with the new and old x and
 * y offsets.
 */
package com.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的 HorizontalScrollView。
 */
public class MyHroScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyHroScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public MyHroScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling works as usual. Setting the listener to null switches
        // forwarding off again.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
