/*
 * Loads the home-screen info and switches the active venue for a home view, and both methods
 * follow the same steps. Each shows progress and calls the venue API with the presenter's context.
 * Either callback then hides progress, and onSuccess also passes non-empty data on to the view.
 * The view and context fields come from HomeInfoContract.HomeInfoPresenter.
 */
package com.garteNix.ui.home.presenter;

import com.common.okhttp.beans.HVHomeInfoBean;
import com.common.okhttp.beans.HVSwitchVenueBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.HomeApi;
import com.common.okhttp.venue.SwitchVenueApi;
import com.common.utils.StringUtils;
import com.garteNix.ui.home.contract.HomeInfoContract;

public class HomePresenter extends HomeInfoContract.HomeInfoPresenter {

    /**
     * Null or empty data is not passed on. A failure only hides progress, with nothing shown to
     * the user.
     */
    public void loadHomeInfo(String venueId) {
        view.showProgress();

        HomeApi.getHomeInfo(context, venueId, new ApiCallback<HVHomeInfoBean>() {
            @Override
            public void onSuccess(HVHomeInfoBean data, String msg) {
                // Progress is hidden before the empty check, so an empty answer still ends the
                // progress display.
                view.hideProgress();
                if(!StringUtils.isEmptyObject(data)){
                    view.showHomeInfo(data);
                }
            }

            @Override
            public void onError(int code, HVHomeInfoBean data, String msg) {
                // The error code and message are not used here, so the view only loses its
                // progress indicator.
                view.hideProgress();
            }
        });
    }

    /**
     * Same handling as loadHomeInfo: empty results and failures leave the view unchanged apart
     * from progress.
     */
    public void switchVenue(String venueId) {
        view.showProgress();

        SwitchVenueApi.switchVenue(context, venueId, new ApiCallback<HVSwitchVenueBean>() {
            @Override
            public void onSuccess(HVSwitchVenueBean data, String msg) {
                // As in loadHomeInfo, the view's showSwitchVenue is reached only for a non-empty
                // result.
                view.hideProgress();
                if(!StringUtils.isEmptyObject(data)){
                    view.showSwitchVenue(data);
                }
            }

            @Override
            public void onError(int code, HVSwitchVenueBean data, String msg) {
                view.hideProgress();
            }
        });
    }
}
