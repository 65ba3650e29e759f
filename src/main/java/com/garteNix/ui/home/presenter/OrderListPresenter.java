package com.garteNix.ui.home.presenter;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.OrderApi;
import com.common.utils.StringUtils;
import com.garteNix.ui.home.contract.OrderListContract;

import java.util.ArrayList;

public class OrderListPresenter extends OrderListContract.OrderListPresenter {
    /**
     * refresh marks a first-page request. An empty result reports 0 when refreshing and 1
     * otherwise, and failure reports 2. The list goes out before the status code, so the
     * end-of-list footer that code 1 sets is not reset by showOrderList.
     */
    public void loadOrders(int startTime, int endTime, ApiConstants.OrderStatus orderState, int pageIndex, int pageSize, final boolean refresh) {
        view.showProgress();

        OrderApi.getOrderList(context, startTime, endTime, orderState, pageIndex, pageSize, new ApiCallback<ArrayList<HVOrderInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<HVOrderInfoBean> data, String msg) {
                view.hideProgress();
                view.showOrderList(data);
                if (StringUtils.isEmptyObject(data)) {
                    if (refresh) {
                        view.showOrderListState(0);
                    } else {
                        view.showOrderListState(1);
                    }
                }
            }

            @Override
            public void onError(int code, ArrayList<HVOrderInfoBean> data, String msg) {
                view.hideProgress();
                view.showOrderListState(2);
            }
        });
    }
}
