/*
 * Pairs a LoadingView that also receives a loaded HVVenueInfoBean with the presenter base that
 * VenueInfoPresenter extends.
 */
package com.garteNix.ui.mine.contract;

import com.common.okhttp.beans.HVVenueInfoBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface VenueInfoContract {

    interface VenueInfoView extends LoadingView {
        void showVenueInfo(HVVenueInfoBean venueInfoBean);
    }

    abstract class VenueInfoPresenterBase extends BasePresenter<VenueInfoView> {

    }
}
