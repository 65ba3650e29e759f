/*
 * MVP contract pairing a loading-capable home data view, which can report a finished refresh, with
 * its presenter base.
 */
package com.garteNix.ui.home.contract;

import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface HomeDataContract {

     interface HomeDataView extends LoadingView{

         void showRefreshDone();
     }

     abstract  class HomeDataPresenter extends BasePresenter<HomeDataView> {

    }


}
