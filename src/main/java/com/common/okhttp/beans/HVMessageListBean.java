/*
 * A page of messages, wrapping the list of message beans.
 */
package com.common.okhttp.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：消息列表
 */
public class HVMessageListBean implements Serializable {

    /**
     * 消息列表
     */
    public ArrayList<HVMessageBean> viewMessageList;

    public ArrayList<HVMessageBean> getViewMessageList() {
        return viewMessageList;
    }
}
