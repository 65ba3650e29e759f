/*
 * Fetches a page of messages and routes the result to the view. Progress is shown before the
 * request and hidden in both callbacks. An empty result or an error maps to an integer list state.
 * A non-empty page marks messages as read through RxBus, sends a push broadcast and sets the
 * global new-message flag before the list is shown.
 */
package com.garteNix.ui.message.presenter;

import android.content.Intent;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVMessageListBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.MessageApi;
import com.common.utils.EmptyUtils;
import com.garteNix.ui.message.contract.MessageListContract;

/**
 * describe：消息列表
 */
public class MessageListPresenterImpl extends MessageListContract.MessageListPresenter {
    /**
     * pageIndex is passed to the API as the page; flags is not sent, and the request always asks
     * for 10 items. isShowRefresh picks which empty state is shown when nothing comes back.
     */
    public void loadMessages(int pageIndex, int flags, ApiConstants.MessageType type, final boolean isShowRefresh) {
        // Paired with hideProgress in both onSuccess and onError.
        view.showProgress();
        MessageApi.getMessageList(context, type, pageIndex, 10, new ApiCallback<HVMessageListBean>() {
            @Override
            public void onSuccess(HVMessageListBean messageListBean, String tips) {
                view.hideProgress();
                // A null bean and an empty message list both count as no data.
                if (EmptyUtils.isEmpty(messageListBean)
                        || EmptyUtils.isEmptyCollection(messageListBean.getViewMessageList())) {
                    if (isShowRefresh) {//下拉刷新
                        view.showListState(0);
                    } else {
                        //上拉加载更多
                        view.showListState(1);
                    }
                    return;
                }
                // These events, the broadcast and the flag change happen only when a page actually
                // contains messages.
                RxBus.getInstance().post(new BusEvent("MESSAGE_IS_READ", true));
                RxBus.getInstance().post(new BusEvent("MESSAGE_IS_PUSHED", true));
                // The broadcast uses the action "getui.push" with PushBean set to false.
                Intent action_push = new Intent("getui.push");
                action_push.putExtra("PushBean", false);
                context.sendBroadcast(action_push);
                ApiConfig.hasNewMessage = true;
                view.showSuccess();
                view.showMessageList(messageListBean, tips);
            }

            @Override
            public void onError(int errorCode, HVMessageListBean data, String tips) {
                view.hideProgress();
                // Every failure shows the same state, 2, whatever the error code is.
                view.showListState(2);
            }
        });
    }
}
