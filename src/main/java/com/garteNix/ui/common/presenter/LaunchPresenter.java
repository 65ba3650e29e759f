/*
 * Decides where the app goes after the splash screen. checkVersion runs first: a forced or
 * prompted update stops there and hands the URL to the view, while any other outcome, including an
 * error, moves on to checkTokenDelayed. That step reads the saved token, sends the user to login
 * when there is none, and otherwise loads the account's venues. loadVenues fills the shared
 * VenueDataHolder and ApiConfig, and routeAfterSplash picks login, home or venue selection from
 * those values and the first-launch flag.
 */
package com.garteNix.ui.common.presenter;

import android.widget.ImageView;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVOperatorBean;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.okhttp.beans.HVVersionBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.AccountApi;
import com.common.okhttp.venue.VersionApi;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.utils.NotificationUtils;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;
import com.garteNix.R;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.ui.common.contract.SplashContract;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LaunchPresenter extends SplashContract.SplashPresenter {

    /**
     * Shared holder, so venue lists loaded here are the same ones the login and home screens read.
     */
    private VenueDataHolder venueManager = VenueDataHolder.getInstance();

    public void checkTokenDelayed() {
        // The 500 ms timer emits off the main thread, and observeOn moves the callback back to it,
        // because the callback touches the view.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {

                    @Override
                    public void call(Long aLong) {
                        String btoken = PreferenceUtils.getString(context, "TOKEN");
                        // A missing or empty token means there is no saved session, so the venue
                        // request is skipped.
                        if (EmptyUtils.isEmpty(btoken)) {
                            view.navigateLogin();
                            return;
                        }
                        // The token goes into the session before loadVenues, so the venue request
                        // can be sent for this session.
                        SessionManager.getInstance().setToken(btoken);
                        loadVenues();
                    }
                });
    }

    public void checkVersion() {
        VersionApi.checkVersion(context, NotificationUtils.getVersionName(), NotificationUtils.getChannel(), ApiConstants.Platform.Android, new ApiCallback<HVVersionBean>() {

            @Override
            public void onSuccess(HVVersionBean result, String message) {
                // A null result is treated like no update and does not block startup.
                if (EmptyUtils.isNull(result)) {
                    checkTokenDelayed();
                    return;
                }
                // Force and Prompt return without checking the token, so the view has to continue
                // or end the flow itself; every other action goes straight on.
                switch (result.getAction()) {
                    case Force:
                        view.showForceUpdate(result.getUrl());
                        break;
                    case Prompt:
                        view.showPromptUpdate(result.getUrl());
                        break;
                    default:
                        checkTokenDelayed();
                        break;
                }
            }

            @Override
            public void onError(int code, HVVersionBean result, String message) {
                // A failed version check still moves on to the token check, and the error is shown
                // as well.
                checkTokenDelayed();
                view.showErrorMessage(code, message);
            }
        });
    }

    public void showSplashImage(ImageView splashImage) {
        // Returns when there is no view to draw into, before the channel-based switch.
        if (EmptyUtils.isEmpty(splashImage)) {
            return;
        }
        LogUtils.logError(NotificationUtils.getChannel());
        // Each listed channel and the default set the same splash resource.
        switch (NotificationUtils.getChannel()) {
            case "huawei":
                splashImage.setImageResource(R.mipmap.bg_splash);
                break;
            case "pp":
                splashImage.setImageResource(R.mipmap.bg_splash);
                break;
            case "meizu":
                splashImage.setImageResource(R.mipmap.bg_splash);
                break;
            case "vivo":
                splashImage.setImageResource(R.mipmap.bg_splash);
                break;
            default:
                splashImage.setImageResource(R.mipmap.bg_splash);
        }
        // When the session has no venue info, the operator bean is rebuilt from the JSON string
        // saved under "operatorBean", which restores it after a restart.
        if (EmptyUtils.isEmpty(SessionManager.getInstance().getVenueInfo())) {
            String baseStr = PreferenceUtils.getString(context, "operatorBean");
            HVOperatorBean operatorBean = new Gson().fromJson(baseStr, HVOperatorBean.class);
            SessionManager.getInstance().setOperatorBean(operatorBean);
        }
    }

    private void loadVenues() {
        AccountApi.getVenues(context, new ApiCallback<ArrayList<HVVenueListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<HVVenueListInfoBean> results, String message) {
                // Replaces the shared list rather than appending, so repeated loads do not
                // duplicate venues.
                if (!StringUtils.isEmptyObject(results)) {
                    venueManager.venues.clear();
                    venueManager.venues.addAll(results);
                    // With exactly one venue, that venue is selected right away and its id becomes
                    // the API venue id, so no selection screen is needed; with two or more, only
                    // the list is replaced.
                    if (venueManager.venues.size() == 1) {
                        venueManager.singleVenue = true;
                        ApiConfig.currentVenue = results.get(0);
                        ApiConfig.venueId = ApiConfig.currentVenue.getVenueId();
                    }
                    routeAfterSplash();
                } else {
                    // An empty venue list sends the user to login instead of routing further.
                    view.navigateLogin();
                }
            }

            @Override
            public void onError(int code, ArrayList<HVVenueListInfoBean> result, String message) {
                // A failed venue load resets every piece of venue selection before returning to
                // login.
                clearVenueState();
                view.navigateLogin();
            }
        });
    }

    // --- Helpers ---

    private void routeAfterSplash() {
        // On the first launch the flag is cleared and login is always shown, even with a valid
        // token and venue; later launches go home when one venue exists or one was already chosen,
        // and to venue selection otherwise.
        boolean isfirst = PreferenceUtils.getBoolean(context, "ISFIRST");
        if (isfirst) {
            PreferenceUtils.putBoolean(context, "ISFIRST", false);
            view.navigateLogin();
        } else if (venueManager.singleVenue || ApiConfig.venueChosen) {
            view.navigateHome();
        } else {
            view.navigateVenueSelect();
        }
    }

    /**
     * Clears the saved current venue, the chosen flag, the single-venue flag and the API venue id
     * together, so none of them still points at an old venue.
     */
    private void clearVenueState() {
        PreferenceUtils.putString(context, "sp_cur_gym", "");
        ApiConfig.currentVenue = null;
        ApiConfig.venueChosen = false;
        venueManager.singleVenue = false;
        ApiConfig.venueId = "";
    }
}
