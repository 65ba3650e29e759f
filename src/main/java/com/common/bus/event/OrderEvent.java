/*
 * Pairs an order info bean with a string tag; both fields are set only by the constructor and are
 * read through getters.
 */
package com.common.bus.event;

import com.common.okhttp.beans.HVOrderInfoBean;

public class OrderEvent {

    private HVOrderInfoBean orderInfo;

    private String tag;

    public HVOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public String getTag(){
        return tag;
    }

    public OrderEvent(HVOrderInfoBean orderInfo,String tag) {
        this.orderInfo = orderInfo;
        this.tag = tag;
    }

}
