/*
 * Static helpers that read and set the state of the LoadingFooter held by a list's
 * HeaderAndFooterAdapter; a list with any other adapter is left unchanged. The full setter adds
 * the footer on first use, while the short one only changes a footer that is already there.
 */
package com.common.header_and_footer_recyclerView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分页列表尾部状态：列表的适配器须为 {@link HeaderAndFooterAdapter}。
 */
public class RecyclerViewUtils {

    /**
     * 尾部当前状态；尚无尾部时为 Normal。
     */
    public static LoadingFooter.State getFooterState(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterAdapter) {
            View footer = ((HeaderAndFooterAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return ((LoadingFooter) footer).getState();
            }
        }
        // Also returned when the adapter is not a HeaderAndFooterAdapter or the footer is some
        // other kind of view.
        return LoadingFooter.State.Normal;
    }

    /**
     * 设置尾部状态，没有尾部时先加上；列表条目不足一页（pageSize）时不显示尾部。
     * errorListener 在 NetWorkError 状态下响应尾部点击。
     */
    public static void setFooterState(Activity activity, RecyclerView recyclerView, int pageSize,
                                      LoadingFooter.State state, View.OnClickListener errorListener) {
        // Does nothing for an activity that is finishing, since a new footer would be built with
        // that activity as its context.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterAdapter)) {
            return;
        }
        HeaderAndFooterAdapter footerAdapter = (HeaderAndFooterAdapter) adapter;
        // A list shorter than one page has no next page, so no footer is added or changed. With
        // pageSize 10 and 7 items, the method returns here.
        if (footerAdapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        // The cast assumes that any footer set on this adapter is a LoadingFooter.
        LoadingFooter footer = (LoadingFooter) footerAdapter.getFooterView();
        if (footer == null) {
            footer = new LoadingFooter(activity);
            footerAdapter.setFooterView(footer);
        }
        footer.setState(state);
        // The listener is cleared in every other state, so a tap on the footer calls errorListener
        // only while it shows the network error.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last row, which is the footer, so the new state comes into view.
        recyclerView.scrollToPosition(footerAdapter.getItemCount() - 1);
    }

    /**
     * 更新已有尾部的状态。
     */
    public static void setFooterState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterAdapter) {
            View footer = ((HeaderAndFooterAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                ((LoadingFooter) footer).setState(state);
            }
        }
    }
}
