/*
 * Declares the view and presenter pair for loading message categories, which the view receives as
 * one list.
 */
package com.garteNix.ui.message.contract;

import com.common.okhttp.beans.HVMessageTypeBean;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.LoadingView;

import java.util.ArrayList;

public interface MessageTypeContract {
    interface MessageTypeView extends LoadingView {
        void showMessageTypes(ArrayList<HVMessageTypeBean> messageTypes);
    }

    abstract class MessageTypePresenter extends BasePresenter<MessageTypeView> {
    }
}
