package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVOrderInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * Order list contract: one page of orders and the total count.
 */
public interface OrderListContract {

     interface OrderListView extends LoadingView {
        void showOrderList(ArrayList<HVOrderInfoBean> venueCategoryBeans);

        /**
         * Total across all pages, not the size of one page.
         */
        void showOrderCount(int count);
    }

     abstract  class OrderListPresenter extends BasePresenter<OrderListView> {

    }


}
