/*
 * Pairs a view that shows loading, order info, selected order IDs and a ticket-check result with
 * an abstract presenter bound to that view, which adds no methods of its own.
 */
package com.garteNix.ui.check.contract;

import com.common.okhttp.beans.HVCheckTicketBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * 确定核销MVP契约类
 */
public interface CheckContract {
    interface CheckView extends LoadingView {
        void showOrderInfo(HVOrderInfoBean orderInfo);
        void showOrderIds(ArrayList<String> orderIds);
        void showCheckTicket(HVCheckTicketBean hvCheckTicketBean);
    }

    abstract class CheckPresenter extends BasePresenter<CheckContract.CheckView> {
    }
}
