/*
 * Shows the current venue's settlement orders as a paged, pull-to-refresh list. loadFirstPage and
 * loadNextPage ask SettlePresenter for pages of 10 and set isRefreshing, which tells the callbacks
 * which path answered. showSettleList either replaces or appends rows in orders, the list handed
 * to SettleAdapter. showSettleListState handles the empty, end-of-data and error results. The
 * scroll listener, the pull handler and the empty view's retry button all lead back into these two
 * loaders.
 */
package com.garteNix.ui.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.header_and_footer_recyclerView.HeaderAndFooterAdapter;
import com.common.header_and_footer_recyclerView.LoadingFooter;
import com.common.header_and_footer_recyclerView.OnLoadMoreScrollListener;
import com.common.header_and_footer_recyclerView.RecyclerViewUtils;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVSettleBean;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.ui.common.CommonEmptyView;
import com.garteNix.ui.home.adapter.SettleAdapter;
import com.garteNix.ui.home.contract.SettleContract;
import com.garteNix.ui.home.presenter.SettlePresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class FinalOrderActivity extends BaseMvpActivity implements CommonEmptyView.OnUpdateClickListener, SettleContract.SettleView {

    private CommonEmptyView emptyView;
    private RecyclerView orderList;
    private SettleAdapter adapter;
    private boolean isRefreshing;
    private PtrClassicFrameLayout refreshLayout;
    private boolean hasMore = true;

    @Override
    protected BasePresenter createPresenter() {
        return createSettlePresenter();
    }

    protected SettlePresenter createSettlePresenter() {
        return new SettlePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_final_order;
    }

    /**
     * Order matters: initAdapter needs the orders list from initOrders and the orderList view from
     * initViews.
     */
    @Override
    protected void initView() {
        initOrders();
        initViews();
        initAdapter();
    }

    //初始化titleBar
    @Override
    protected void hideNavigationBar() {
        showBackNavigation();
        if (!StringUtils.isEmptyObject(ApiConfig.currentVenue)) {
            getNavigationBar().getTitleView().setText(ApiConfig.currentVenue.venueName);
        }
    }

    /**
     * Backing rows for the adapter. It is cleared on a successful refresh and appended to on each
     * page.
     */
    private ArrayList<HVSettleBean> orders;

    private void initOrders() {
        orders = new ArrayList<>();
    }


    private void initAdapter() {
        adapter = new SettleAdapter(context);
        adapter.setSettles(orders);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(manager);
        HeaderAndFooterAdapter wrapperAdapter = new HeaderAndFooterAdapter(adapter);
        orderList.setAdapter(wrapperAdapter);
        orderList.addOnScrollListener(loadMoreListener);
        // The refresh layout is looked up here, so initListeners, which sets its handler, only
        // works after initView has run.
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pf_final_order);
    }

    private void initViews() {
        orderList = (RecyclerView) findViewById(R.id.xv_final_order);
        emptyView = (CommonEmptyView) findViewById(R.id.ev_final_order);
    }

    @Override
    protected void initData() {
        // Listeners go first so the retry button and the pull handler are wired before the first
        // request goes out.
        initListeners();
        loadFirstPage();
    }

    /**
     * Runs when the list is scrolled to its end. While the footer shows Loading, a request is
     * already in flight, so the call returns early to avoid asking for the same page twice.
     */
    private OnLoadMoreScrollListener loadMoreListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore(View v) {
            super.onLoadMore(v);
            if (RecyclerViewUtils.getFooterState(orderList) == LoadingFooter.State.Loading) {
                return;
            }
            // After an end-of-data result, hasMore stays false until the next loadFirstPage.
            // Further scrolls then only show the end footer and make no request.
            if (hasMore) {
                RecyclerViewUtils.setFooterState(FinalOrderActivity.this, orderList, 10, LoadingFooter.State.Loading, null);
                loadNextPage();
            } else {
                //just set theend
                RecyclerViewUtils.setFooterState(FinalOrderActivity.this, orderList, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * The retry click on the empty view and a pull-down both reload from page 1.
     */
    private void initListeners() {
        emptyView.setUpDateClick(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View v, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, v, header);
            }
        });
    }

    private void loadNextPage() {
        // pageIndex is the page number. It is bumped before the request and rolled back in
        // showSettleListState on no more data or error, so the same page is asked again.
        pageIndex++;
        // Marks the reply as load-more, so showSettleList appends instead of clearing.
        isRefreshing = false;
        ((SettlePresenter) presenter).loadSettles(pageIndex, 10, false);
    }

    private void loadFirstPage() {
        pageIndex = 1;
        isRefreshing = true;
        // Resetting hasMore lets a refresh re-enable paging after an earlier end-of-data result.
        hasMore = true;
        ((SettlePresenter) presenter).loadSettles(pageIndex, 10, true);
    }

    //---------------------------model to view----------------------------------------

    @Override
    public void showSettleList(ArrayList<HVSettleBean> settles) {
        // Example: after a pull, the reply to page 1 replaces all rows and stops the header
        // animation. After scrolling to page 2, the reply is appended and the footer goes back to
        // Normal.
        if (isRefreshing) {
            orders.clear();
            refreshLayout.refreshComplete();
            // The empty view is hidden only when the refresh returned rows, so an empty first page
            // keeps it showing.
            if(!StringUtils.isEmptyObject(settles)){
                emptyView.setVisibility(View.GONE);
            }
        } else {
            RecyclerViewUtils.setFooterState(orderList, LoadingFooter.State.Normal);
        }
        orders.addAll(settles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSettleListState(int type) {
        // The presenter reports outcomes as codes. 0 shows the empty view with image 0, 1 means no
        // further pages, and 2 means the request failed.
        switch (type){
            case 0:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImgContent(0);
                break;
            case 1:
                // Undoes the increment from loadNextPage, so pageIndex stays at the last page that
                // actually loaded.
                pageIndex--;
                hasMore = false;
                RecyclerViewUtils.setFooterState(orderList, LoadingFooter.State.TheEnd);
                break;
            case 2:
                // A failed refresh shows the error view and keeps page 1. A failed load-more keeps
                // the rows and rolls the page back.
                if (isRefreshing) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImgContent(2);
                    refreshLayout.refreshComplete();
                } else {
                    pageIndex--;
                    RecyclerViewUtils.setFooterState(orderList, LoadingFooter.State.NetWorkError);
                }
                break;
        }
    }

    @Override
    public void onUpdateClick() {
        loadFirstPage();
    }
}
