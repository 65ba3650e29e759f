/*
 * Requests one page of products for a category and key, and turns the answer into status codes and
 * list updates on the view.
 */
package com.garteNix.ui.home.presenter;

import com.common.okhttp.beans.HVProductBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.utils.StringUtils;
import com.garteNix.ui.home.contract.ProductListContract;

import java.util.ArrayList;

public class ProductListPresenter extends ProductListContract.ProductListPresenter {

    /**
     * On success, the status for an empty page is sent before showProductList, and the list is
     * sent even when empty. An empty page reports 0 on refresh and 1 otherwise. A failure reports
     * 2 and sends no list. On error, the status is sent before hideProgress.
     */
    public void loadProducts(final boolean refresh, String categoryId, int productKey, int page, int count) {
        view.showProgress();
        VenueApi.getProductList(context, categoryId, productKey, page, count, new ApiCallback<ArrayList<HVProductBean>>() {
            @Override
            public void onSuccess(ArrayList<HVProductBean> data, String msg) {
                view.hideProgress();
                if (StringUtils.isEmptyObject(data)) {
                    if(refresh){
                        view.showProductListState(0);
                    }else{
                        view.showProductListState(1);
                    }
                }
                view.showProductList(data);
            }

            @Override
            public void onError(int code, ArrayList<HVProductBean> data, String msg) {
                view.showProductListState(2);
                view.hideProgress();
            }
        });
    }
}
