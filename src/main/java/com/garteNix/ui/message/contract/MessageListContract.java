/*
 * Declares the view and presenter pair for a paged message list; showListState takes the codes
 * MessageListPresenterImpl sends: 0 for an empty refresh, 1 for an empty load-more and 2 for
 * errors.
 */
package com.garteNix.ui.message.contract;

import com.common.okhttp.beans.HVMessageListBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

public interface MessageListContract {
    interface MessageListView extends LoadingView {
        void showMessageList(HVMessageListBean messageList, String tips);

        void showListState(int state);
    }

    abstract class MessageListPresenter extends BasePresenter<MessageListView> {
    }
}
