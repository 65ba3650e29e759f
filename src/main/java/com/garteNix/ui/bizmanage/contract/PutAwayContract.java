package com.garteNix.ui.bizmanage.contract;

import com.common.okhttp.beans.HVDayItemInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * MVP contract for the put-away screen. View2 receives the price, the day item info and the list
 * of times, and Presenter is bound to View2.
 */
public interface PutAwayContract {
    interface View2 extends BaseView {
        void showPrice(Double price);

        void showDayItemInfo(HVDayItemInfoBean dayItemInfoBean);

        void showTimes(ArrayList<Long> longs);
    }

    abstract class Presenter extends BasePresenter<View2> {

    }
}
