package com.garteNix.ui.bizmanage.contract;

import com.common.okhttp.beans.HVDayItemInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * MVP contract for the put-away screen. PutAwayView receives the price, the day item info and the
 * list of times, and Presenter is bound to PutAwayView.
 */
public interface PutAwayContract {
    interface PutAwayView extends BaseView {
        void showPrice(Double price);

        void showDayItemInfo(HVDayItemInfoBean dayItemInfoBean);

        void showTimes(ArrayList<Long> timestamps);
    }

    abstract class Presenter extends BasePresenter<PutAwayView> {

    }
}
