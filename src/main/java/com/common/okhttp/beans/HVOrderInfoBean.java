/*
 * An order with its id, creation time in seconds, item type and state codes, category name, money
 * fields, and its lists of field orders and product orders. Several money fields are read only
 * through the public fields.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：订单
 */
public class HVOrderInfoBean implements Serializable {

    /**
     * 订单号
     */
    public String orderId;

    /**
     * 创建时间(秒)
     */
    public long createTime;

    /**
     * 项目类型
     *
     * @see ApiConstants.ItemType
     */
    public int itemType;

    /**
     * 订单状态
     *
     * @see ApiConstants.OrderStatus
     */
    public int orderState;

    /**
     * 品类名称
     */
    public String categoryName;

    /**
     * 优惠券金额
     */
    public double couponMoney;

    /**
     * 订单金额
     */
    public double orderAmount;

    /**
     * 退款比例(百分比)
     */
    public double refundPercent;

    /**
     * 退款金额
     */
    public double refundAmount;

    /**
     * 场地订单列表
     */
    public ArrayList<HVItemOrderBean> itemOrderList;

    /**
     * 商品订单列表
     */
    public ArrayList<HVProductOrderBean> productOrderList;

    public String getOrderId() {
        return orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Converts the int code with ApiConstants.ItemType.fromValue on every call, so the raw value
     * stays in itemType.
     */
    public ApiConstants.ItemType getItemType() {
        return ApiConstants.ItemType.fromValue(itemType);
    }

    /**
     * Converts orderState the same way, with ApiConstants.OrderStatus.fromValue.
     */
    public ApiConstants.OrderStatus getOrderState() {
        return ApiConstants.OrderStatus.fromValue(orderState);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public ArrayList<HVItemOrderBean> getItemOrderList() {
        return itemOrderList;
    }

    public ArrayList<HVProductOrderBean> getProductOrderList() {
        return productOrderList;
    }
}
