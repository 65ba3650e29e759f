package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVProductInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

/**
 * Single-product contract: show details, report the outcome of an edit, then signal completion.
 */
public interface ProductInfoContract {

     interface ProductInfoView extends LoadingView {
        void showProductInfo(HVProductInfoBean categoryBean);

        /**
         * The message is shown with the success flag, for failures as well as successes.
         */
        void showProductResult(String msg,Boolean success);

        void onProductDone();
    }

     abstract  class ProductInfoPresenter extends BasePresenter<ProductInfoView> {

    }


}
