/*
 * Looks up an order from a typed check code and passes the result to the view by item type. A
 * successful lookup is also posted as a sticky OrderEvent tagged with the code, so a subscriber
 * that starts later still gets it. OrderCheckPresenter.subscribeEvents reads that event and keeps
 * its tag as the order code. The two switch methods only broadcast a mode change on the RxBus.
 */
package com.garteNix.ui.check.presenter;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.bus.event.OrderEvent;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.venue.OrderApi;
import com.common.utils.EmptyUtils;
import com.garteNix.R;
import com.garteNix.ui.check.contract.OrderInfoContract;

/**
 * 输入核销码 Presenter
 */

public class CodeCheckPresenter extends OrderInfoContract.OrderInfoPresenter {
    /**
     * Blank input stops here with a hint and sends no request. Otherwise the progress shown below
     * is hidden again in both callbacks.
     */
    public void checkCode(final String code) {
        if (EmptyUtils.isEmpty(code)) {
            view.showErrorMessage(-1, context.getString(R.string.string_code_tpis));
            return;
        }
        view.showProgress();
        OrderApi.getOrderInfo(context, code, new ApiCallback<HVOrderInfoBean>() {
            @Override
            public void onSuccess(HVOrderInfoBean hvOrderInfoBean, String message) {
                view.hideProgress();
                // An empty body counts as no data: the view reloads, shows the no-data message,
                // and no event is posted.
                if (EmptyUtils.isEmpty(hvOrderInfoBean)) {
                    view.reload();
                    view.showErrorMessage(-1, context.getString(R.string.string_code_nodata));
                    return;
                }
                RxBus.getInstance().postSticky(new OrderEvent(hvOrderInfoBean, code));
                // The event is posted before this type check, so an item type that is neither
                // Field nor Product still reaches subscribers but leaves this view unchanged.
                if (hvOrderInfoBean.getItemType() == ApiConstants.ItemType.Field) {
                    view.showOrderInfo(hvOrderInfoBean);
                } else if (hvOrderInfoBean.getItemType() == ApiConstants.ItemType.Product) {
                    view.showProductOrder(hvOrderInfoBean);
                }
            }

            @Override
            public void onError(int code, HVOrderInfoBean hvOrderInfoBean, String message) {
                view.hideProgress();
                view.showErrorMessage(-1, context.getString(R.string.string_code_nodata));
                view.reload();
            }
        });
    }

    /**
     * Both switch methods use the "CODE_START_MODE" tag and differ only in the payload.
     */
    public void switchToQrMode() {
        RxBus.getInstance().post(new BusEvent("CODE_START_MODE", "CODE_START_QR"));
    }

    public void switchToInMode() {
        RxBus.getInstance().post(new BusEvent("CODE_START_MODE", "CODE_START_IN"));
    }
}
