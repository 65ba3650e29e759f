/*
 * Pairs the currently logged-in operator with the current venue's information, each held in a
 * public field with a plain getter and setter.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomSwitchVenueBean;

import java.io.Serializable;

/**
 * Both references stay null until set.
 */
public class HVSwitchVenueBean extends HVCustomSwitchVenueBean implements Serializable {
    /**
     * 当前登录账号信息
     */
    public HVOperatorBean operator;

    /**
     * 当前登录场馆信息
     */
    public HVVenueInfoBean venueInfo;

    public void setOperator(HVOperatorBean operator) {
        this.operator = operator;
    }

    public HVOperatorBean getOperator() {
        return operator;
    }

    public void setVenueInfo(HVVenueInfoBean venueInfo) {
        this.venueInfo = venueInfo;
    }

    public HVVenueInfoBean getVenueInfo() {
        return venueInfo;
    }
}
