package com.garteNix.ui.check.contract;

import com.common.okhttp.beans.HVOrderInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseView;

/**
 * 订单信息MVP契约类
 */
public interface OrderInfoContract {
    /**
     * The view side of order info. It shows a field or a product order and can be asked to reload.
     */
    public interface OrderInfoView extends BaseView {
        void showProductOrder(HVOrderInfoBean orderInfo);
        void showOrderInfo(HVOrderInfoBean orderInfo);
        void reload();
    }

    /**
     * Presenter type bound to OrderInfoView.
     */
    public static abstract class OrderInfoPresenter extends BasePresenter<OrderInfoView> {
    }
}
