/*
 * Runs phone and password login and the venue load that follows it. login checks the input with
 * hasInputError, sends the MD5 of the password, saves the returned session, then calls loadVenues.
 * loadVenues fills the shared VenueDataHolder and either goes home or asks the view to show the
 * venue list. isCredentialsInvalid applies the same rules without toasts.
 */
package com.garteNix.ui.common.presenter;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVLoginV2Bean;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.AccountApi;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.Md5Utils;
import com.common.utils.StringUtils;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.data.VenueDataHolder;
import com.garteNix.ui.common.contract.HomeContract;

import java.util.ArrayList;

public class LoginPresenter extends HomeContract.HomePresenter {

    private VenueDataHolder venueManager = VenueDataHolder.getInstance();

    /**
     * Checks in order (phone, then password, then length) and toasts only the first failure,
     * returning true when one is found.
     */
    public boolean hasInputError(String phone, String password) {
        if (EmptyUtils.isEmpty(phone)) {
            ToastHelper.showShortToast(context.getString(R.string.string_login_t_input));
            return true;
        }
        if (EmptyUtils.isEmpty(password)) {
            ToastHelper.showShortToast(context.getString(R.string.string_login_t_pwd));
            return true;
        }
        // Accepts 6 to 16 characters inclusive: 5 fails, 6 and 16 pass, 17 fails.
        if (password.length() < 6 || password.length() > 16) {
            ToastHelper.showShortToast(context.getString(R.string.string_login_t_pwd));
            return true;
        }
        return false;
    }

    /**
     * Same three rules as hasInputError without any toast, so it suits silent checks such as
     * enabling a button.
     */
    public boolean isCredentialsInvalid(String phone, String password) {
        if (EmptyUtils.isEmpty(phone)) {
            return true;
        }
        if (EmptyUtils.isEmpty(password)) {
            return true;
        }
        if (password.length() < 6 || password.length() > 16) {
            return true;
        }
        return false;
    }

    public void login(final String phone, final String password) {
        if (hasInputError(phone, password)) {
            return;
        }
        // Each callback below hides the progress again, on success and on error alike.
        view.showProgress();
        // Only the MD5 hash of the password is sent.
        AccountApi.login(context, phone, Md5Utils.md5(password), new ApiCallback<HVLoginV2Bean>() {

            @Override
            public void onSuccess(HVLoginV2Bean result, String message) {
                view.hideProgress();
                // An empty success result is reported with code -1 and the generic login-failed
                // text.
                if (EmptyUtils.isEmpty(result)) {
                    view.showErrorMessage(-1, context.getString(R.string.string_login_t_failed));
                    return;
                }
                // The session is saved before the venue load so that request runs under the new
                // login.
                SessionManager.saveLogin(context, result);
                loadVenues();
            }

            @Override
            public void onError(int code, HVLoginV2Bean result, String message) {
                view.hideProgress();
                view.showErrorMessage(code, message);
            }
        });
    }

    /**
     * Unlike the splash flow, there is no first-launch check here, and when the choice is still
     * open the view shows its venue list instead of opening a selection screen.
     */
    private void loadVenues() {
        AccountApi.getVenues(context, new ApiCallback<ArrayList<HVVenueListInfoBean>>() {
            @Override
            public void onSuccess(ArrayList<HVVenueListInfoBean> results, String message) {
                if (!StringUtils.isEmptyObject(results)) {
                    venueManager.venues.clear();
                    venueManager.venues.addAll(results);
                    // One venue: it is selected and its id becomes the API venue id.
                    if (venueManager.venues.size() == 1) {
                        venueManager.singleVenue = true;
                        ApiConfig.currentVenue = results.get(0);
                        ApiConfig.venueId = ApiConfig.currentVenue.getVenueId();
                    }
                    // An empty result list leads to no navigation and no message.
                    if (venueManager.singleVenue || ApiConfig.venueChosen) {
                        view.navigateHome();
                    } else {
                        view.showVenueList();
                    }
                }
            }

            @Override
            public void onError(int code, ArrayList<HVVenueListInfoBean> result, String message) {
                view.showErrorMessage(code, message);
            }
        });
    }
}
