/*
 * Logs the user out on the server and then tears down local state. On success it clears the
 * session again, blanks the token in memory and in the "TOKEN" preference, resets venue state,
 * finishes all activities, posts "MESSAGE_SHUT_DOWN" on RxBus, stops the push service and tells
 * the view. On error it only hides progress and shows the message.
 */
package com.garteNix.ui.mine.presenter;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.session.SessionManager;
import com.common.utils.ActivityStackManager;
import com.common.utils.PreferenceUtils;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.ui.mine.contract.LogoutContract;
import com.igexin.sdk.PushManager;

public class LogoutPresenter extends LogoutContract.LogoutPresenterBase {

    private VenueDataHolder venueManager = VenueDataHolder.getInstance();

    public void logout() {
        view.showProgress();
        // The session is cleared before the request, so it stays cleared even when the logout call
        // fails.
        SessionManager.clearSession(context);
        VenueApi.logout(context, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result, String resultCode) {
                view.hideProgress();
                SessionManager.clearSession(context);
                SessionManager.getInstance().setToken("");
                PreferenceUtils.putString(context, "TOKEN", "");
                clearVenueState();
                ActivityStackManager.getInstance().finishAllActivities();
                RxBus.getInstance().post(new BusEvent("MESSAGE_SHUT_DOWN", true));
                PushManager.getInstance().stopService(context);
                view.onLogoutSuccess();
            }

            @Override
            public void onError(int code, Object data, String errorMsg) {
                view.hideProgress();
                view.showErrorMessage(code, errorMsg);
            }
        });
    }

    /**
     * Undoes what GymChangeAdapter stores on a venue pick (the "sp_cur_gym" JSON, currentVenue and
     * venueId). It also resets venueChosen and the holder's loggedIn flag.
     */
    private void clearVenueState() {
        PreferenceUtils.putString(context, "sp_cur_gym", "");
        ApiConfig.currentVenue = null;
        ApiConfig.venueChosen = false;
        venueManager.loggedIn = false;
        ApiConfig.venueId = "";
    }
}
