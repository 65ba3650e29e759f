package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVSettleBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * Pairs the settlement list view with its presenter.
 */
public interface SettleContract {

     interface SettleView extends LoadingView {
        void showSettleList(ArrayList<HVSettleBean> beans);

        /**
         * Total count, shown separately from the list.
         */
        void showSettleCount(int count);
    }

     abstract  class SettlePresenter extends BasePresenter<SettleView> {

    }


}
