/*
 * Loads the current venue's details for ApiConfig.venueId and drives the view's loading layout
 * from the loading state to empty, success, no-network or error. A non-empty result is shown and
 * stored in SessionManager, where DiscountTypeAdapter and DiscountPresenter read it. After any
 * error the view gets a reload listener that simply calls loadVenueInfo again.
 */
package com.garteNix.ui.mine.presenter;

import android.view.View;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVenueInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.widget.loadingView.LoadingLayout;
import com.garteNix.ui.mine.contract.VenueInfoContract;

public class VenueInfoPresenter extends VenueInfoContract.VenueInfoPresenterBase {

    /**
     * One listener instance serves every retry, and each retry goes back through the loading
     * state.
     */
    private LoadingLayout.OnReloadListener retryListener = new LoadingLayout.OnReloadListener() {
        @Override
        public void onReload(View v) {
            loadVenueInfo();
        }
    };

    public void loadVenueInfo() {
        view.showLoading();
        VenueApi.getVenueInfo(context, ApiConfig.venueId, new ApiCallback<HVVenueInfoBean>() {
            @Override
            public void onSuccess(HVVenueInfoBean result, String resultCode) {
                // An empty result is not stored, so the session keeps whatever venue info it held
                // before.
                if (EmptyUtils.isEmpty(result)) {
                    view.showEmpty();
                    return;
                }
                view.showSuccess();
                view.showVenueInfo(result);
                SessionManager.getInstance().setVenueInfo(result);
            }

            @Override
            public void onError(int code, HVVenueInfoBean data, String errorMsg) {
                // CODE_NO_NETWORK is reported when there is no network
                if (code == ApiCallback.CODE_NO_NETWORK) {
                    view.showNoNetwork();
                } else {
                    view.showErrorState();
                }
                // The listener is reattached after every failure, so the reload action stays
                // available on both error screens.
                view.setLoadingListener(retryListener);
                view.showErrorMessage(code, errorMsg);
            }
        });
    }
}
