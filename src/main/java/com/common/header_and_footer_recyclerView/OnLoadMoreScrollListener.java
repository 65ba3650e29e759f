/*
 * Calls onLoadMore when scrolling stops with the last adapter position visible. Subclasses
 * override onLoadMore, which does nothing here.
 */
package com.common.header_and_footer_recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表滑动到底部（停止滚动且最后一项可见）时回调 onLoadMore。
 */
public class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager must be a LinearLayoutManager or a subclass for the cast. With 21
        // rows (20 items plus the footer), this fires once position 20 is the last visible row. A
        // list with no child views never fires.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadMore(recyclerView);
        }
    }

    /**
     * 加载下一页
     */
    public void onLoadMore(View view) {
    }
}
