/*
 * Lists a product order's entries, with pull-to-refresh and load-more turned off, and submits them
 * for ticket verification through OrderCheckPresenter. The ticket id comes from the "ticketsId"
 * extra. showOrderInfo collects every product order id into productOrderIds and shows the button
 * when an entry is Paid or Refunding. showCheckTicket applies a result to the adapter's marked
 * states, and any success hides the button. All product orders of the loaded order are submitted
 * together, and showOrderIds is ignored.
 */
package com.garteNix.ui.check;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVCheckTicketBean;
import com.common.okhttp.beans.HVItemOrderBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.beans.HVProductOrderBean;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.pulltorefresh.XRecyclerView;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.check.adapter.ProductOrderAdapter;
import com.garteNix.ui.check.contract.CheckContract;
import com.garteNix.ui.check.presenter.OrderCheckPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProductOrdeActivity extends BaseMvpActivity<OrderCheckPresenter> implements CheckContract.CheckView {

    private XRecyclerView recyclerView;
    private Button btnYanzhen;

    private ProductOrderAdapter adapter;

    /**
     * Empty bean so the adapter can be created before loading; showOrderInfo replaces it.
     */
    private HVOrderInfoBean orderInfo = new HVOrderInfoBean();

    /**
     * Appended to by each showOrderInfo call; nothing in this class clears it.
     */
    private ArrayList<String> productOrderIds = new ArrayList<>();

    private String ticketId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_orde;
    }

    @Override
    protected void hideNavigationBar() {
        getNavigationBar().setAppWidgeTitle(getResources().getString(R.string.string_product_order));
        showBackNavigation();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.pulltoRefreshView);
        btnYanzhen = (Button) findViewById(R.id.btn_yanzhen);

        Bundle bundle = getIntent().getExtras();
        if (!StringUtils.isEmptyObject(bundle)) {
            ticketId = bundle.getString("ticketsId");
        }
    }

    @Override
    protected void initData() {

        setClickListener(btnYanzhen);

        setupRecyclerView();

        // The adapter is built before subscribeEvents, so presenter callbacks find it in place.
        presenter.subscribeEvents();
    }

    protected OrderCheckPresenter newPresenter() {
        return new OrderCheckPresenter();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductOrderAdapter(context, orderInfo);
        recyclerView.setAdapter(adapter);
        // Neither pull-to-refresh nor load-more is on, and no LoadingListener is set.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void onViewClick(View view) {
        // Sends the whole productOrderIds list with the order id and the intent's ticket id.
        presenter.checkTickets(orderInfo.getOrderId(), ticketId, ApiConstants.ItemType.Product,productOrderIds);
    }

    @Override
    protected OrderCheckPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showOrderInfo(HVOrderInfoBean orderInfo) {
        // A local flag, so each delivery decides afresh; it can only show and enable the button,
        // never hide it.
        boolean has = false;
        recyclerView.refreshComplete();
        this.orderInfo = orderInfo;
        for (HVProductOrderBean productOrder : this.orderInfo.getProductOrderList()) {
            productOrderIds.add(productOrder.getProductOrderId());
            if (productOrder.getProductOrderState() == ApiConstants.OrderStatus.Paid || productOrder.getProductOrderState() == ApiConstants.OrderStatus.Refunding) {
                has = true;
            }
        }
        adapter.setOrderInfo(orderInfo);
        // If no entry is Paid or Refunding, the button keeps the visibility and enabled state it
        // already had.
        if (has == true) {
            btnYanzhen.setVisibility(View.VISIBLE);
            btnYanzhen.setEnabled(true);
        }
    }

    @Override
    public void showCheckTicket(HVCheckTicketBean data) {
        // With no data, entries 0 to n-1 of the checked states are set true, n being the size of
        // the product order list. The adapter is not notified here.
        if (EmptyUtils.isEmpty(data)) {
            HVOrderInfoBean orderInfoBean = adapter.getOrderInfo();
            SparseBooleanArray markedStates = adapter.getMarkedStates();
            if (!StringUtils.isEmptyObject(orderInfoBean)) {
                ArrayList<HVProductOrderBean> list = orderInfoBean.getProductOrderList();
                for (int i = 0; i < list.size(); i++) {
                   markedStates.put(i, true);
                }
            }
            return;
        }
        // Results for other item types are ignored.
        if(data.getItemType()== ApiConstants.ItemType.Product) {
            markItems(data.getSuccessIdList(), data.getFailureIdList());
        }
    }

    /**
     * Same walk as the field screen, but only marked states change. A success sets the entry to
     * Used and sets success, and continue makes success win when an id is in both lists. Example:
     * entries [P1,P2], success [P2]: key 1 becomes false, P2 becomes Used and the button is
     * hidden.
     */
    private void markItems(List<String> successOrderIdList, List<String> failureOrderIdList) {

        boolean success = false;
        HVOrderInfoBean orderInfoBean = adapter.getOrderInfo();
        SparseBooleanArray markedStates = adapter.getMarkedStates();
        if (!StringUtils.isEmptyObject(orderInfoBean)) {
            ArrayList<HVProductOrderBean> list = orderInfoBean.getProductOrderList();
            for (int i = 0; i < list.size(); i++) {
                HVProductOrderBean orderBean = list.get(i);
                if (!EmptyUtils.isEmptyCollection(successOrderIdList)) {
                    if (successOrderIdList.contains(orderBean.getProductOrderId())) {
                        markedStates.put(i, false);
                        orderBean.setProductOrderState(ApiConstants.OrderStatus.Used.code);
                        success = true;
                        continue;
                    }
                }
                if (!EmptyUtils.isEmptyCollection(failureOrderIdList)) {
                    if (failureOrderIdList.contains(orderBean.getProductOrderId())) {
                        markedStates.put(i, true);
                    }
                }
            }
        }

        // One success hides the button for the whole order, even if other entries failed.
        if (success == true) {
            btnYanzhen.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderIds(ArrayList<String> orderIds) {

    }
}
