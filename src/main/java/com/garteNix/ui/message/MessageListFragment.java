/*
 * Shows one paged list of messages, order or system depending on the int argument set by
 * newInstance, with pull-to-refresh and load-more on scroll. Both refresh and loadMore call the
 * presenter's loadMessages with pageIndex and flags. The presenter answers through showMessageList
 * with data, or through showListState with 0 (no data), 1 (no more pages) or 2 (error).
 * isRefreshing records which kind of request went out last, so the callbacks know whether to
 * replace the list and end the pull header or to reset the footer.
 */
package com.garteNix.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.common.header_and_footer_recyclerView.HeaderAndFooterAdapter;
import com.common.header_and_footer_recyclerView.LoadingFooter;
import com.common.header_and_footer_recyclerView.OnLoadMoreScrollListener;
import com.common.header_and_footer_recyclerView.RecyclerViewUtils;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVMessageBean;
import com.common.okhttp.beans.HVMessageListBean;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseFragment;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.ui.common.CommonEmptyView;
import com.garteNix.ui.message.adapter.MessageListAdapter;
import com.garteNix.ui.message.contract.MessageListContract;
import com.garteNix.ui.message.presenter.MessageListPresenterImpl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:消息列表
 */
public class MessageListFragment extends BaseFragment
        implements MessageListContract.MessageListView, CommonEmptyView.OnUpdateClickListener {

    private RecyclerView recyclerView;     //消息列表
    private CommonEmptyView emptyView;     //无数据
    private PtrClassicFrameLayout refreshLayout;      //下拉刷新
    private MessageListAdapter adapter;

    private ApiConstants.MessageType messageType;      //消息类型
    /**
     * Handed to the adapter at setup and cleared at the start of a refresh reply, before the new
     * page is added.
     */
    private List<HVMessageBean> messages = new ArrayList<>();
    /**
     * True after a pull-to-refresh request and false after a load-more; both callbacks branch on
     * it.
     */
    private boolean isRefreshing;
    /**
     * Set false when the presenter reports no more data, and set back to true only by refresh.
     */
    private boolean hasMore = true;  //是否有下一页

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MessageListPresenterImpl newPresenter() {
        return new MessageListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_mess;
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        initMessageType();
        setupRecyclerView();
    }

    private void initMessageType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("message_list_tag");
            // Any tag other than 0 means System; with no arguments, messageType stays null.
            messageType = (type == 0) ? ApiConstants.MessageType.Order : ApiConstants.MessageType.System;
        }
    }

    public static MessageListFragment newInstance(int type) {
        MessageListFragment instance = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("message_list_tag", type);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 设置消息列表
     */
    private void setupRecyclerView() {
        //配置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new MessageListAdapter(context, messages);
        // The wrapper supplies the footer that RecyclerViewUtils switches between Loading, TheEnd,
        // Normal and NetWorkError.
        HeaderAndFooterAdapter headerAndFooterAdapter = new HeaderAndFooterAdapter(adapter);
        recyclerView.setAdapter(headerAndFooterAdapter);
        //滑动监听
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    //加载更多 - 滑动监听
    private OnLoadMoreScrollListener loadMoreListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            // Repeated scroll-end events are ignored while a page request is still in flight.
            if (RecyclerViewUtils.getFooterState(recyclerView) == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (hasMore) {
                // The footer goes to Loading before the request, so the check above blocks
                // duplicate loads until a callback resets it.
                RecyclerViewUtils.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                loadMore();
            } else {
                RecyclerViewUtils.setFooterState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    //控件初始化
    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.xv_message_list);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pf_message_list);
        emptyView = (CommonEmptyView) view.findViewById(R.id.ev_message);
    }

    @Override
    protected void initData() {
        // The handler must be set before autoRefresh, since autoRefresh triggers onRefreshBegin
        // and so calls refresh().
        setupRefresh();
        //初始化加载消息
        refreshLayout.autoRefresh(true);
    }

    /**
     * 设置下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        //无网络布局加载更多
        emptyView.setUpDateClick(this);
    }

    //加载更多
    private void loadMore() {
        // pageIndex is the page number, and flags is 1 for load-more and 0 for refresh. The page is
        // advanced before the request and rolled back in showListState on no-more-data or error.
        isRefreshing = false;
        pageIndex++;
        flags = 1;
        ((MessageListPresenterImpl) presenter).loadMessages(pageIndex, flags, messageType, false);
    }

    //刷新列表
    private void refresh() {
        isRefreshing = true;
        // A refresh starts over at page 1 and turns load-more back on after an earlier
        // no-more-data reply turned it off.
        hasMore = true;
        pageIndex = 1;
        flags = 0;
        ((MessageListPresenterImpl) presenter).loadMessages(pageIndex, flags, messageType, true);
    }

    @Override
    public void showMessageList(HVMessageListBean bean, String tip) {
        // On a refresh the old items are dropped and the pull header is closed; on a load-more the
        // page is appended and the footer returns to Normal, so the next scroll end can load
        // again.
        if (isRefreshing) {
            messages.clear();
            refreshLayout.refreshComplete();
            // The empty view is hidden only when a refresh brings items; load-more replies never
            // touch it.
            if (!StringUtils.isEmptyObject(bean.getViewMessageList())) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.State.Normal);
        }
        // bean must be non-null here, since it is dereferenced without a check.
        adapter.addMessages(bean.getViewMessageList());
    }


    @Override
    public void showListState(int flag) {
        // For example, loading page 3 by load-more first raised pageIndex to 3. Reply 1 drops it
        // back to 2 and stops further loads. Reply 2 also drops it to 2 but shows a NetWorkError
        // footer, so a later scroll asks for page 3 again.
        switch (flag) {
            case 0:
                //无数据
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImgContent(0);
                break;
            case 1:
                //显示无更多数据
                pageIndex--;
                hasMore = false;
                RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.State.TheEnd);
                break;
            case 2:
                //下拉刷新发生异常
                emptyView.setVisibility(View.VISIBLE);
                // Rolling back lets a retry ask for the same page. After a failed refresh pageIndex
                // drops to 0, but refresh resets it to 1.
                pageIndex--;
                emptyView.setImgContent(2);
                // A failed refresh only needs its pull header closed; a failed load-more marks the
                // footer instead.
                if (isRefreshing) {
                    refreshLayout.refreshComplete();
                } else {
                    RecyclerViewUtils.setFooterState(recyclerView, LoadingFooter.State.NetWorkError);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onUpdateClick() {
        // A retry from the empty view always restarts as a refresh from page 1.
        refresh();
    }

}
