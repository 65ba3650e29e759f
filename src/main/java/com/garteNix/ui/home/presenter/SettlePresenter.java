/*
 * Loads settlement records page by page and reports each page and its emptiness to the view.
 */
package com.garteNix.ui.home.presenter;

import com.common.okhttp.beans.HVSettleBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.OrderApi;
import com.common.utils.StringUtils;
import com.garteNix.ui.home.contract.SettleContract;

import java.util.ArrayList;

public class SettlePresenter extends SettleContract.SettlePresenter {
    /**
     * Sends the list before any status, including an empty list. An empty page then reports 0 when
     * refresh is true and 1 otherwise, and a failure reports 2 without a list.
     */
    public void loadSettles(final int page, final int count, final boolean refresh) {
        view.showProgress();
        OrderApi.getSettleList(context, page, count, new ApiCallback<ArrayList<HVSettleBean>>() {
            @Override
            public void onSuccess(ArrayList<HVSettleBean> data, String msg) {
                view.hideProgress();
                view.showSettleList(data);
                if(StringUtils.isEmptyObject(data)){
                    if(refresh){
                        view.showSettleListState(0);
                    }else{
                        view.showSettleListState(1);
                    }
                }
            }

            @Override
            public void onError(int code, ArrayList<HVSettleBean> data, String msg) {
                view.hideProgress();
                view.showSettleListState(2);
            }
        });
    }
}
