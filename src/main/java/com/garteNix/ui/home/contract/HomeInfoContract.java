/*
 * MVP contract for the home screen: the view receives home info and switched-venue results, and
 * the abstract presenter base is bound to that view type.
 */
package com.garteNix.ui.home.contract;

import com.common.okhttp.beans.HVHomeInfoBean;
import com.common.okhttp.beans.HVSwitchVenueBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseView;

public interface HomeInfoContract {



     interface HomeInfoView extends BaseView {
        void showHomeInfo(HVHomeInfoBean infoBean);

        void showSwitchVenue(HVSwitchVenueBean infoBean);
    }

     abstract  class HomeInfoPresenter extends BasePresenter<HomeInfoView> {

    }


}
