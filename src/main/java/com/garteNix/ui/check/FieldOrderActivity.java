/*
 * Shows a field order's item orders in a pull-to-refresh list, with a header holding the order id,
 * and submits checked items for ticket verification. The ticket id comes from the launching
 * intent's "ticketsId" extra. The presenter reloads the order on refresh and delivers it through
 * showOrderInfo, the item order ids through showOrderIds and the verification result through
 * showCheckTicket. The adapter owns per-row checked and marked states keyed by list position.
 * markItems rewrites those states from a result, and refreshConfirmButton and updateConfirmEnabled
 * derive the button's visibility and enabled state from item states and checked states.
 */
package com.garteNix.ui.check;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVCheckTicketBean;
import com.common.okhttp.beans.HVItemOrderBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.pulltorefresh.XRecyclerView;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.check.adapter.PlaceOrderAdapter;
import com.garteNix.ui.check.contract.CheckContract;
import com.garteNix.ui.check.presenter.OrderCheckPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单界面
 */
public class FieldOrderActivity extends BaseMvpActivity<OrderCheckPresenter> implements CheckContract.CheckView {

    private XRecyclerView recyclerView;
    private Button btnYanzhen;

    /**
     * 订单id
     */
    private TextView tv_oderid;

    private PlaceOrderAdapter adapter;

    /**
     * Starts as an empty bean so the adapter can be built before any load; showOrderInfo replaces
     * it.
     */
    private HVOrderInfoBean orderInfo = new HVOrderInfoBean();

    private String ticketId;

    /**
     * Ids sent to checkTickets; showOrderIds replaces the whole content each time.
     */
    private ArrayList<String> itemOrderIds = new ArrayList<>();
    /**
     * Scratch flag for refreshConfirmButton, reset to false at the end of each call so an earlier
     * order cannot keep the button visible.
     */
    boolean has = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_orde;
    }

    @Override
    protected void hideNavigationBar() {
        getNavigationBar().setAppWidgeTitle(getResources().getString(R.string.string_place_order));
        showBackNavigation();
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.pulltoRefreshView);
        btnYanzhen = (Button) findViewById(R.id.btn_yanzhen);

        Bundle bundle = getIntent().getExtras();
        if (!StringUtils.isEmptyObject(bundle)) {
            // Without extras ticketId stays null and is passed as it is to checkTickets.
            ticketId = bundle.getString("ticketsId");
        }

    }

    @Override
    protected void initData() {

        setClickListener(btnYanzhen);

        setupRecyclerView();

        // setupRecyclerView runs first so the adapter and header view exist before presenter
        // events reach the view methods that use them.
        presenter.subscribeEvents();
    }

    protected OrderCheckPresenter newPresenter() {
        return new OrderCheckPresenter();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlaceOrderAdapter(context, orderInfo);
        // Inflated with the content view as parent only for layout params (attach is false);
        // addHeaderView attaches it, and tv_oderid is looked up inside this header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.head_place_orde, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        tv_oderid = (TextView) headerView.findViewById(R.id.tv_ord_id);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is active; onRefresh reloads the order and showOrderInfo ends the
        // spinner with refreshComplete.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                presenter.loadOrder();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        // btnYanzhen is the only view registered for clicks here, so a click submits the current
        // order id, ticket id and item order ids.
        presenter.checkTickets(orderInfo.getOrderId(), ticketId, ApiConstants.ItemType.Field,itemOrderIds);
    }

    @Override
    protected OrderCheckPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showOrderInfo(HVOrderInfoBean orderInfo) {
        recyclerView.refreshComplete();
        this.orderInfo = orderInfo;
        // The adapter gets the new order before refreshConfirmButton, which reads the item list
        // back from the adapter.
        adapter.setOrderInfo(orderInfo);
        setTextSafely(tv_oderid, getString(R.string.string_order_id) + orderInfo.getOrderId());
        refreshConfirmButton();
    }

    @Override
    public void showOrderIds(ArrayList<String> orderIds) {
        itemOrderIds.clear();
        itemOrderIds.addAll(orderIds);
        updateConfirmEnabled();
    }

    @Override
    public void showCheckTicket(HVCheckTicketBean data) {
        if (EmptyUtils.isEmpty(data)) {
           return;
        }
        // Results for other item types are ignored.
        if(data.getItemType()== ApiConstants.ItemType.Field) {
            markItems(data.getSuccessIdList(), data.getFailureIdList());
        }
    }

    /**
     * Walks the adapter's item list by index, and index i is the key in both SparseBooleanArrays.
     * A succeeded item is cleared in both arrays and set to Used, and continue skips the failure
     * check, so an id in both lists counts as success. A failed item is set true in both. Example:
     * items [A,B,C], success [B], failure [C]: key 1 becomes false and B Used, key 2 becomes true,
     * key 0 is untouched.
     */
    private void markItems(List<String> successOrderIdList, List<String> failureOrderIdList) {
        HVOrderInfoBean orderInfoBean = adapter.getOrderInfo();
        SparseBooleanArray states = adapter.getCheckedStates();

        SparseBooleanArray markedStates = adapter.getMarkedStates();

        if (!StringUtils.isEmptyObject(orderInfoBean)) {
            ArrayList<HVItemOrderBean> list = orderInfoBean.getItemOrderList();
            for (int i = 0; i < list.size(); i++) {
                HVItemOrderBean orderBean = list.get(i);
                if (!EmptyUtils.isEmptyCollection(successOrderIdList)) {
                    if (successOrderIdList.contains(orderBean.getItemOrderId())) {
                        markedStates.put(i, false);
                        states.put(i, false);
                        orderBean.setItemOrderState(ApiConstants.OrderStatus.Used.code);
                        continue;
                    }
                }
                if (!EmptyUtils.isEmptyCollection(failureOrderIdList)) {
                    if (failureOrderIdList.contains(orderBean.getItemOrderId())) {
                        markedStates.put(i, true);
                        states.put(i, true);
                    }
                }
            }
        }
        // Rows are redrawn after the in-place state changes, then the button is recomputed.
        adapter.notifyDataSetChanged();
        refreshConfirmButton();
    }

    private void refreshConfirmButton() {
        for (HVItemOrderBean orderBean : adapter.getOrderInfo().getItemOrderList()) {
            // Any item that is Paid or Refunding makes the button visible; otherwise it is hidden.
            if (orderBean.getItemOrderState() == ApiConstants.OrderStatus.Paid || orderBean.getItemOrderState() == ApiConstants.OrderStatus.Refunding) {
                has = true;
            }
        }
        if (has) {
            btnYanzhen.setVisibility(View.VISIBLE);
        } else {
            btnYanzhen.setVisibility(View.GONE);
        }
        has = false;
        updateConfirmEnabled();
    }

    private void updateConfirmEnabled() {
        SparseBooleanArray array = adapter.getCheckedStates();
        boolean enabled = false;
        // Reads keys 0 to size()-1; one true value enables the button, and an empty or all-false
        // array leaves it disabled.
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i)) {
                enabled = true;
                break;
            }
        }
        if (enabled) {
            btnYanzhen.setEnabled(true);
        } else {
            btnYanzhen.setEnabled(false);
        }
    }
}
