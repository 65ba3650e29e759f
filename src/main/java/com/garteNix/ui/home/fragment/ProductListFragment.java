/*
 * Shows a paged product list driven by ProductListPresenter. initViews binds the views, reads the
 * arguments and attaches the adapter, and initData then sends the first refresh and installs the
 * pull, item-click and retry listeners. refresh and loadMore each set pageIndex and isRefreshing
 * before asking the presenter for a page. The two view callbacks read isRefreshing to decide
 * whether a result replaces or extends products, and whether an error shows the empty view or the
 * footer. The fragment stays registered with EventBus while its views exist, so a matching event
 * can restart the list from page 1.
 */
package com.garteNix.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.common.header_and_footer_recyclerView.HeaderAndFooterAdapter;
import com.common.header_and_footer_recyclerView.LoadingFooter;
import com.common.header_and_footer_recyclerView.OnLoadMoreScrollListener;
import com.common.header_and_footer_recyclerView.RecyclerViewUtils;
import com.common.okhttp.beans.HVProductBean;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.garteNix.base.mvp.BaseFragment;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.listener.ItemClickListener;
import com.garteNix.ui.common.CommonEmptyView;
import com.garteNix.ui.home.adapter.ProductListAdapter;
import com.garteNix.ui.home.activity.ProductDetailActivity;
import com.garteNix.ui.home.contract.ProductListContract;
import com.garteNix.ui.home.presenter.ProductListPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Paged product list for one category and product key, with pull-to-refresh and
 * scroll-to-load-more. Pages hold 10 items, and the presenter reports back through showProductList
 * and showProductListState.
 */
public class ProductListFragment extends BaseFragment
        implements View.OnClickListener, ItemClickListener, CommonEmptyView.OnUpdateClickListener, ProductListContract.ProductListView {
    private CommonEmptyView emptyView;
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView productListView;
    private ProductListAdapter productAdapter;
    /**
     * Stays null if the fragment has no arguments. Becomes "" if the arguments lack the key.
     */
    private String categoryId;
    private int productKey;
    /**
     * True when the last request was for page 1. showProductList and showProductListState both
     * branch on it.
     */
    private boolean isRefreshing;
    /**
     * The same instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private ArrayList<HVProductBean> products;
    /**
     * Cleared by status 1 and set again by refresh. While false, scrolling only shows the end
     * footer and sends no request.
     */
    private boolean hasMore = true;

    private OnLoadMoreScrollListener loadMoreListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore(View v) {
            super.onLoadMore(v);
            // A second scroll event during a pending request returns here, so pageIndex is not
            // advanced twice for one page.
            if (RecyclerViewUtils.getFooterState(productListView) == LoadingFooter.State.Loading) {
                Log.d("@jdoe", "the state is Loading, just wait..");
                return;
            }
            if (hasMore) {
                // The footer stays Loading until the presenter's answer sets it to Normal, TheEnd
                // or NetWorkError.
                RecyclerViewUtils.setFooterState(getActivity(), productListView,
                        10, LoadingFooter.State.Loading, null);
                loadMore();
            } else {
                RecyclerViewUtils.setFooterState(getActivity(), productListView, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * These keys must match the ones initArguments reads.
     */
    public static ProductListFragment newInstance(String categoryId, int productKey) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putInt("product_key", productKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_layout;
    }

    /**
     * refresh and loadMore cast presenter to ProductListPresenter, so createPresenter must keep
     * returning that type or a subclass.
     */
    protected BasePresenter findViews() {
        return createPresenter();
    }

    protected ProductListPresenter createPresenter() {
        return new ProductListPresenter();
    }

    @Override
    protected void initViews(View root) {
        // Order matters: views must be bound and products created before initProductList hands
        // the list to the adapter and attaches it to productListView.
        bindViews(root);
        initArguments();
        initProductList();
    }

    /**
     * The HeaderAndFooterAdapter wrapper, not productAdapter, is attached to the list, while item
     * data still lives in productAdapter.
     */
    private void initProductList() {
        productAdapter = new ProductListAdapter(context);
        productAdapter.setProducts(products);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productListView.setLayoutManager(layoutManager);
        HeaderAndFooterAdapter headFooterAdapter = new HeaderAndFooterAdapter(productAdapter);
        productListView.setAdapter(headFooterAdapter);
        productListView.addOnScrollListener(loadMoreListener);
    }

    private void initArguments() {
        // Matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Starts in refresh mode so the first result replaces the list rather than appending to
        // it.
        isRefreshing = true;
        products = new ArrayList<>();
        Bundle bundle = getArguments();
        if(bundle != null){
            categoryId = bundle.getString("categoryId", "");
            productKey = bundle.getInt("product_key");
        }
    }

    private void bindViews(View view) {
        productListView = view.findViewById(R.id.xv_product_list);
        emptyView = view.findViewById(R.id.ev_product_list);
        ptrLayout = view.findViewById(R.id.pf_product_list);
    }

    @Override
    protected void initData() {
        refresh();
        setupListeners();
    }

    private void setupListeners() {
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        productAdapter.setOnItemClickListener(this);
        emptyView.setUpDateClick(this);
    }

    /**
     * pageIndex is advanced before the request, and status 1 or 2 steps it back. For example, with
     * page 2 shown, scrolling asks for page 3, and a failure returns pageIndex to 2 so the next
     * scroll retries page 3.
     */
    private void loadMore() {
        pageIndex += 1;
        isRefreshing = false;
        ((ProductListPresenter) presenter).loadProducts(false, categoryId, productKey, pageIndex, 10);
    }

    /**
     * Resetting hasMore lets a list that reached its end page again. Passing true makes an empty
     * first page report status 0 rather than 1.
     */
    private void refresh() {
        hasMore = true;
        pageIndex = 1;
        isRefreshing = true;
        ((ProductListPresenter) presenter).loadProducts(true, categoryId, productKey, pageIndex, 10);
    }

    @Override
    public void showProductList(ArrayList<HVProductBean> result) {
        if (isRefreshing) {
            products.clear();
            // Ends the pull-to-refresh header animation that refresh started or that the user's
            // pull began.
            ptrLayout.refreshComplete();
        } else {
            // Returns the footer from Loading to Normal after a load-more answer.
            RecyclerViewUtils.setFooterState(productListView, LoadingFooter.State.Normal);
        }
        // An empty result leaves the empty view as showProductListState set it, since for empty
        // pages the presenter calls showProductListState first.
        if (!StringUtils.isEmptyObject(result)) {
            products.addAll(result);
            emptyView.setVisibility(View.GONE);
        }
        // Runs even for an empty result, so a list cleared by a refresh redraws with no rows.
        productAdapter.notifyDataSetChanged();
    }

    // 0: nothing on refresh, 1: no further page, 2: request failed
    @Override
    public void showProductListState(int status){
        // Codes other than 0, 1 and 2 are ignored.
        switch (status){
            case 0:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImgContent(0);
                break;
            case 1:
                // From now on the scroll listener shows the end footer instead of calling
                // loadMore.
                hasMore = false;
                RecyclerViewUtils.setFooterState(productListView, LoadingFooter.State.TheEnd);
                // The page that came back empty is not counted; e.g. page 3 empty steps pageIndex
                // back to 2.
                pageIndex -= 1;
                break;
            case 2:
                // Only a failed refresh shows the error view; a failed load-more keeps the rows.
                if(isRefreshing){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImgContent(2);
                    ptrLayout.refreshComplete();
                }else{
                    pageIndex -= 1;
                    RecyclerViewUtils.setFooterState(productListView, LoadingFooter.State.NetWorkError);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Reacts only when the clicked view is the list itself. position indexes products
        // directly.
        if (v == productListView) {
            // Guards against a click arriving while the list holds no rows.
            if (StringUtils.isEmptyObject(products)) return;
            HVProductBean product = products.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("productSubjectId", product.productSubjectId);
            // Forwards this list's product key along with the chosen item's id.
            bundle.putInt("product_key", productKey);
            openActivity(ProductDetailActivity.class, bundle);
        }
    }

    @Override
    public void onUpdateClick() {
        refresh();
    }

    @Subscribe
    public void doRefreshProductList(EventMessage eventMessage) {
        if ("refresh_course_list".equals(eventMessage.getTag())) {
            // autoRefresh shows the header and makes the PtrHandler call onRefreshBegin, which
            // runs refresh.
            ptrLayout.autoRefresh(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep delivering refresh events to a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
