/*
 * MVP contract pairing a product view, which adds nothing beyond loading, with its presenter base.
 */
package com.garteNix.ui.home.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface ProductContract {

     interface ProductView extends LoadingView {
    }

     abstract  class ProductPresenter extends BasePresenter<ProductView> {

    }


}
