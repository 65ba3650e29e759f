package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVProductBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

/**
 * Product list contract: products in a category and their total count.
 */
public interface ProductListContract {

     interface ProductListView extends LoadingView {
        void showProductList(ArrayList<HVProductBean> categoryBeans);

        void showProductCount(int count);
    }

     abstract class ProductListPresenter extends BasePresenter<ProductListView> {

    }


}
