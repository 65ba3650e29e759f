package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVProductInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

/**
 * Single-product contract: show details, report the outcome of an edit, then signal completion.
 */
public interface ProductInfoContract {

     interface ProductInfoView extends LoadingView {
        void showProductInfo(HVProductInfoBean productInfo);

        /**
         * The product type whose shelf state was changed, and its new state.
         */
        void showProductResult(String productTypeId,Boolean onShelf);

        void onProductDone();
    }

     abstract  class ProductInfoPresenter extends BasePresenter<ProductInfoView> {

    }


}
