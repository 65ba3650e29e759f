package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVOrderInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * Order list contract: one page of orders and the state of the list.
 */
public interface OrderListContract {

     interface OrderListView extends LoadingView {
        void showOrderList(ArrayList<HVOrderInfoBean> orders);

        /**
         * 0 for no data on refresh, 1 for no more data on load-more, 2 for a failed request.
         */
        void showOrderListState(int state);
    }

     abstract  class OrderListPresenter extends BasePresenter<OrderListView> {

    }


}
