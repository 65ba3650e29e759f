/*
 * Changes a product type's shelf state and stock through VenueApi, then tells the home data view
 * to refresh.
 */
package com.garteNix.ui.home.presenter;

import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.widget.toast.ToastHelper;
import com.garteNix.ui.home.contract.HomeDataContract;

public class ProductStatusPresenter extends HomeDataContract.HomeDataPresenter {
    /**
     * Uses the same request as ProductInfoPresenter.updateProductStatus, but toasts the server
     * message and asks the view for a full refresh instead of returning the id.
     */
    public void updateProductStatus(final String productTypeId, final Boolean onShelf, final Integer stockNum) {
        view.showProgress();
        VenueApi.modifyProductType(context, productTypeId, onShelf, stockNum, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                view.hideProgress();
                ToastHelper.showLongToast(msg);
                view.showRefreshDone();
            }

            @Override
            public void onError(int code, Object data, String msg) {
                view.hideProgress();
            }
        });
    }
}
