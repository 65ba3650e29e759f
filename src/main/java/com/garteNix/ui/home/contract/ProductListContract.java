package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVProductBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * Product list contract: products in a category and the state of the list.
 */
public interface ProductListContract {

     interface ProductListView extends LoadingView {
        void showProductList(ArrayList<HVProductBean> products);

        void showProductListState(int state);
    }

     abstract class ProductListPresenter extends BasePresenter<ProductListView> {

    }


}
