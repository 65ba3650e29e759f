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
         * 0 for no data on refresh, 1 for no more data on load-more, 2 for a failed request.
         */
        void showSettleListState(int state);
    }

     abstract  class SettlePresenter extends BasePresenter<SettleView> {

    }


}
