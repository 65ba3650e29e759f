/*
 * The field-booking part of an order: the order id, field name, slot times in seconds, price,
 * refund amount and refund percent, and a state code.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;

/**
 * 产品说明：场地订单
 */
public class HVItemOrderBean implements Serializable {

    /**
     * 场地订单号
     */
    public String itemOrderId;

    /**
     * 场地名称
     */
    public String fieldName;

    /**
     * 开始时间(秒)
     */
    public long itemStartTime;

    /**
     * 结束时间(秒)
     */
    public long itemEndTime;

    /**
     * 价格
     */
    public double price;

    /**
     * 退款金额
     */
    public double refundAmount;

    /**
     * 退款比例(百分比)
     */
    public double refundPercent;

    /**
     * 订单状态
     *
     * @see ApiConstants.OrderStatus
     */
    public int itemOrderState;

    public String getItemOrderId() {
        return itemOrderId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public long getItemStartTime() {
        return itemStartTime;
    }

    public long getItemEndTime() {
        return itemEndTime;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public double getRefundPercent() {
        return refundPercent;
    }

    /**
     * Takes the raw int code, while getItemOrderState returns the enum from
     * ApiConstants.OrderStatus.fromValue. Callers that change the state pass the int.
     */
    public void setItemOrderState(int itemOrderState) {
        this.itemOrderState = itemOrderState;
    }

    public ApiConstants.OrderStatus getItemOrderState() {
        return ApiConstants.OrderStatus.fromValue(itemOrderState);
    }
}
