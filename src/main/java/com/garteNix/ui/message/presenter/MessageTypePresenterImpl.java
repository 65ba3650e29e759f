/*
 * Requests the message categories once and passes them to the view. Results that the isNull check
 * rejects are dropped, and errors are ignored, so in those cases the view gets no callback.
 */
package com.garteNix.ui.message.presenter;

import com.common.okhttp.beans.HVMessageTypeBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.MessageApi;
import com.common.utils.EmptyUtils;
import com.garteNix.ui.message.contract.MessageTypeContract;

import java.util.ArrayList;

public class MessageTypePresenterImpl extends MessageTypeContract.MessageTypePresenter {
    public void loadMessageTypes() {
        MessageApi.getMessageType(context, new ApiCallback<ArrayList<HVMessageTypeBean>>() {
            @Override
            public void onSuccess(ArrayList<HVMessageTypeBean> hvMessageTypeBeen, String tips) {
                // The list is passed on as received, without filtering.
                if (EmptyUtils.isNull(hvMessageTypeBeen)) return;
                view.showMessageTypes(hvMessageTypeBeen);
            }

            @Override
            public void onError(int errorCode, ArrayList<HVMessageTypeBean> data, String tips) {
            }
        });
    }
}
