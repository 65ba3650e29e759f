/*
 * Validates a password change in a fixed order, stopping at the first failing check and showing
 * its message with code -1. Only when every check passes are the old and new passwords MD5-hashed
 * and sent. On success the server's returned token replaces the session token and the "TOKEN"
 * preference.
 */
package com.garteNix.ui.mine.presenter;

import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.Md5Utils;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.ui.mine.contract.PasswordContract;

public class PasswordPresenter extends PasswordContract.PasswordPresenterBase {

    public void validateAndChange(String oldPwd, String newPwd, String confirmPwd) {
        if (EmptyUtils.isEmpty(oldPwd)) {
            view.showErrorMessage(-1, context.getString(R.string.string_login_oldtips));
        } else if (EmptyUtils.isEmpty(newPwd)) {
            view.showErrorMessage(-1, context.getString(R.string.string_login_newtips));
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            view.showErrorMessage(-1, context.getString(R.string.string_login_newlength));
        } else if (EmptyUtils.isEmpty(confirmPwd)) {
            view.showErrorMessage(-1, context.getString(R.string.string_login_confirmtips));
        } else if (!StringUtils.isNonEmptyAndEqual(newPwd, confirmPwd)) {
            view.showErrorMessage(-1, context.getString(R.string.string_login_equal));
        } else {
            // Only the old and new passwords are sent. The confirmation is used just for the local
            // equality check.
            changePassword(Md5Utils.md5(oldPwd), Md5Utils.md5(newPwd));
        }
    }

    private void changePassword(String oldPwd, String newPwd) {
        view.showProgress();
        VenueApi.changePassword(context, oldPwd, newPwd, new ApiCallback<String>() {
            @Override
            public void onSuccess(String token, String resultCode) {
                view.hideProgress();
                view.showErrorMessage(-1, context.getString(R.string.string_pwd_change_success));
                // A null token is stored in the session as an empty string.
                SessionManager.getInstance().setToken(StringUtils.nullToEmpty(token));
                PreferenceUtils.putString(context, "TOKEN", token);
                view.onPasswordChanged();
            }

            @Override
            public void onError(int code, String data, String errorMsg) {
                view.hideProgress();
                view.showErrorMessage(code, errorMsg);
            }
        });
    }
}
