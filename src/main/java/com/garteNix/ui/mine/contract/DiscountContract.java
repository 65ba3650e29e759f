/*
 * Pairs the discount screen's view, which adds a callback for the saved icon and text to
 * LoadingView, with an abstract presenter base typed to it that DiscountPresenter extends.
 */
package com.garteNix.ui.mine.contract;

import com.common.okhttp.constants.ApiConstants;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface DiscountContract {

    interface DiscountView extends LoadingView {
        void showDiscountResult(ApiConstants.DiscountIcon discountIcon, String discountContent);
    }

    abstract class DiscountPresenterBase extends BasePresenter<DiscountView> {

    }
}
