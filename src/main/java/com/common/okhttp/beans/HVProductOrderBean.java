/*
 * One product line of an order: its id, the product and type names, the quantity, unit price and a
 * state code.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;

/**
 * 产品说明：商品订单
 */
public class HVProductOrderBean implements Serializable {

    /**
     * 商品订单号
     */
    public String productOrderId;

    /**
     * 商品名称
     */
    public String productSubjectName;

    /**
     * 商品类型名称
     */
    public String productName;

    /**
     * 数量
     */
    public int total;

    /**
     * 单价
     */
    public double price;

    /**
     * 订单状态
     *
     * @see ApiConstants.OrderStatus
     */
    public int productOrderState;

    public String getProductOrderId() {
        return productOrderId;
    }

    public String getProductSubjectName() {
        return productSubjectName;
    }

    public String getProductName() {
        return productName;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Takes the raw int code, while getProductOrderState returns the enum from
     * ApiConstants.OrderStatus.fromValue.
     */
    public void setProductOrderState(int productOrderState) {
        this.productOrderState = productOrderState;
    }

    public ApiConstants.OrderStatus getProductOrderState() {
        return ApiConstants.OrderStatus.fromValue(productOrderState);
    }
}
