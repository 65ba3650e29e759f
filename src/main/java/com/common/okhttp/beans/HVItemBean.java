/*
 * A bookable time slot on a field, with start and end times in seconds, a price and a state code.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;

/**
 * 产品说明：场地时段
 */
public class HVItemBean implements Serializable {

    /**
     * 时段id
     */
    public String itemId;

    /**
     * 场地id
     */
    public String fieldId;

    /**
     * 场地名称
     */
    public String fieldName;

    /**
     * 开始时间(秒)
     */
    public long startTime;

    /**
     * 结束时间(秒)
     */
    public long endTime;

    /**
     * 价格
     */
    public double price;

    /**
     * 时段状态
     *
     * @see ApiConstants.SeatStatus
     */
    public int itemState;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Stores the raw int code. getItemState converts it with ApiConstants.SeatStatus.fromValue on
     * each read, so the setter and getter use different types.
     */
    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    public ApiConstants.SeatStatus getItemState() {
        return ApiConstants.SeatStatus.fromValue(itemState);
    }
}
