/*
 * Backs a product screen with three VenueApi requests. Each request is wrapped between
 * showProgress and hideProgress on the view. loadProductInfo passes the fetched info to the view.
 * updateProductState toasts the server message and signals completion. updateProductStatus hands
 * its own arguments back. On any error, the progress is hidden and nothing else reaches the view.
 */
package com.garteNix.ui.home.presenter;

import com.common.okhttp.beans.HVProductInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.widget.toast.ToastHelper;
import com.garteNix.ui.home.contract.ProductInfoContract;

public class ProductInfoPresenter extends ProductInfoContract.ProductInfoPresenter {
    /**
     * A successful answer with null data only hides the progress, leaving the view as it was.
     */
    public void loadProductInfo(int productId) {
        view.showProgress();
        VenueApi.getProductInfo(context, productId, new ApiCallback<HVProductInfoBean>() {
            @Override
            public void onSuccess(HVProductInfoBean data, String msg) {
                view.hideProgress();
                if(data != null) view.showProductInfo(data);
            }

            @Override
            public void onError(int code, HVProductInfoBean data, String msg) {
                view.hideProgress();
            }
        });
    }

    /**
     * isOnline is sent as given. After success the server's message is toasted and onProductDone
     * lets the view react.
     */
    public void updateProductState(int productId, boolean isOnline) {
        view.showProgress();
        VenueApi.modifyProduct(context, productId, isOnline, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                view.hideProgress();
                ToastHelper.showLongToast(msg);
                view.onProductDone();
            }

            @Override
            public void onError(int code, Object data, String msg) {
                view.hideProgress();
            }
        });
    }

    /**
     * productTypeId and onShelf are handed back unchanged, so the view can update that type
     * locally. Unlike ProductStatusPresenter, no toast is shown.
     */
    public void updateProductStatus(final String productTypeId, final Boolean onShelf, final Integer stockNum) {
        view.showProgress();
        // stockNum is sent to the server but not handed back to the view.
        VenueApi.modifyProductType(context, productTypeId, onShelf, stockNum, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                view.hideProgress();
                view.showProductResult(productTypeId, onShelf);
            }

            @Override
            public void onError(int code, Object data, String msg) {
                view.hideProgress();
            }
        });
    }
}
