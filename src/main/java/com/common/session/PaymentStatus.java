/*
 * Maps each order status code to its Chinese display label in a static SparseArray, filled once
 * when the class loads. Codes that are not listed return null from get, and if two codes were
 * equal, the later put would win.
 */
package com.common.session;

import android.util.SparseArray;

import com.common.okhttp.constants.ApiConstants;

public class PaymentStatus {

    public static SparseArray<String> statusLabels = new SparseArray<>();

    static {
        statusLabels.put(ApiConstants.OrderStatus.Nopay.code, "待支付");
        statusLabels.put(ApiConstants.OrderStatus.Paid.code, "已支付");
        statusLabels.put(ApiConstants.OrderStatus.Used.code, "已使用");
        statusLabels.put(ApiConstants.OrderStatus.Refunding.code, "退款中");
        statusLabels.put(ApiConstants.OrderStatus.Refund.code, "已退款");
        statusLabels.put(ApiConstants.OrderStatus.Cancelled.code, "已取消");
    }

}
