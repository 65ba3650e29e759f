/*
 * Drives the order-check screen. It gets its order from the sticky OrderEvent posted by the
 * code-check step, can reload that order by code, and submits the check of chosen item orders.
 * subscribeEvents has to run first, since it sets orderCode, which loadOrder and the retry
 * listener send. Both subscriptions are held in resourceManager. The item order ids arrive
 * separately as an "ORDER_IDS" BusEvent.
 */
package com.garteNix.ui.check.presenter;

import android.view.View;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.bus.event.OrderEvent;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVCheckTicketBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.venue.OrderApi;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.common.widget.loadingView.LoadingLayout;
import com.garteNix.R;
import com.garteNix.ui.check.contract.CheckContract;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 核销presenter
 */

public class OrderCheckPresenter extends CheckContract.CheckPresenter {
    /**
     * Retry handler given to the view after a failed load; each tap repeats loadOrder with the
     * current orderCode.
     */
    private LoadingLayout.OnReloadListener retryListener = new LoadingLayout.OnReloadListener() {
        @Override
        public void onReload(View view) {
            loadOrder();
        }
    };

    /**
     * Stays null until the first OrderEvent arrives; a null tag on that event is stored as an
     * empty string.
     */
    private String orderCode;

    /**
     * Unlike the event path, this reload shows no progress. An empty result shows the empty state,
     * and success shows the content.
     */
    public void loadOrder() {
        OrderApi.getOrderInfo(context, orderCode, new ApiCallback<HVOrderInfoBean>() {
            @Override
            public void onSuccess(HVOrderInfoBean hvOrderInfoBean, String message) {
                if (EmptyUtils.isEmpty(hvOrderInfoBean)) {
                    view.showEmpty();
                    return;
                }
                view.showSuccess();
                view.showOrderInfo(hvOrderInfoBean);
            }

            @Override
            public void onError(int code, HVOrderInfoBean hvOrderInfoBean, String message) {
                view.showErrorMessage(code, message);
                // CODE_NO_NETWORK is the code this callback treats as no network; every other code
                // shows the generic error state.
                if (code == ApiCallback.CODE_NO_NETWORK) {
                    view.showNoNetwork();
                } else {
                    view.showErrorState();
                }
                // The listener is set only on error, so retry is offered only after a failure.
                view.setLoadingListener(retryListener);
            }
        });
    }

    /**
     * Loading is shown before subscribing. Because the OrderEvent stream is sticky, an event
     * posted earlier is delivered at once and replaces loading with content or the empty state.
     */
    public void subscribeEvents() {
        view.showLoading();
        resourceManager.add(RxBus.getInstance().toObservableSticky(OrderEvent.class).subscribe(new Action1<OrderEvent>() {
            @Override
            public void call(OrderEvent orderEvent) {
                if (EmptyUtils.isEmpty(orderEvent) || EmptyUtils.isEmpty(orderEvent.getOrderInfo())) {
                    view.showEmpty();
                    return;
                }
                view.showSuccess();
                orderCode = StringUtils.nullToEmpty(orderEvent.getTag());
                view.showOrderInfo(orderEvent.getOrderInfo());
            }
        }));

        resourceManager.add(RxBus.getInstance().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent busEvent) {
                if (StringUtils.isNonEmptyAndEqual(busEvent.getTag(), "ORDER_IDS")) {
                    // Unchecked cast: the payload of an "ORDER_IDS" event must be an ArrayList of
                    // strings, or this line throws ClassCastException.
                    ArrayList<String> orderIds = (ArrayList<String>) busEvent.getPayload();
                    view.showOrderIds(orderIds);
                }
            }
        }));
    }

    /**
     * Checks locally first, so no request is sent without an order id and at least one item
     * order id.
     */
    public void checkTickets(String orderId, String ticketsId, ApiConstants.ItemType itemType, ArrayList<String> itemOrderIds) {
        if (EmptyUtils.isEmpty(orderId) || EmptyUtils.isEmptyCollection(itemOrderIds)) {
            view.showErrorMessage(-1, context.getString(R.string.string_order_checktpis));
            return;
        }

        view.showProgress();

        OrderApi.checkTicket(context, orderId, ticketsId, itemType, itemOrderIds, new ApiCallback<HVCheckTicketBean>() {
            @Override
            public void onSuccess(HVCheckTicketBean data, String message) {
                view.hideProgress();
                // Success is reported through showErrorMessage with code -1, the same channel that
                // carries plain hints.
                view.showErrorMessage(-1, context.getString(R.string.string_check_success));
                view.showCheckTicket(data);
            }

            @Override
            public void onError(int code, HVCheckTicketBean data, String message) {
                view.hideProgress();
                view.showErrorMessage(code, message);
                // Passing null means the view gets either the returned bean or null, never a stale
                // result.
                view.showCheckTicket(null);
            }
        });
    }
}
