/*
 * Sends the nickname through VenueApi.updateNickname, with null sent as an empty string. On
 * success it calls onNicknameSaved and then shows a success notice through showErrorMessage. On
 * failure it shows the server's message.
 */
package com.garteNix.ui.mine.presenter;

import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.ui.mine.contract.NicknameContract;

public class NicknamePresenter extends NicknameContract.NicknamePresenterBase {

    public void saveNickname(String nickname) {
        view.showProgress();
        VenueApi.updateNickname(context, StringUtils.nullToEmpty(nickname), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result, String resultCode) {
                view.hideProgress();
                view.onNicknameSaved();
                // Code -1 marks a local notice rather than a server error code, the same
                // convention PasswordPresenter uses.
                view.showErrorMessage(-1, context.getString(R.string.string_notice_success));
            }

            @Override
            public void onError(int code, Object data, String errorMsg) {
                view.hideProgress();
                view.showErrorMessage(code, errorMsg);
            }
        });
    }
}
