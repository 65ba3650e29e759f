package com.common.session;

import android.util.SparseArray;

public class PaymentStatus {

    /**
     * Keys are status codes 1 to 6; any other code looks up as null.
     */
    public static SparseArray<String> statusLabels = new SparseArray<>();

    static {
        statusLabels.put(1, "待支付");
        statusLabels.put(2, "已支付");
        statusLabels.put(3, "已使用");
        statusLabels.put(4, "退款中");
        statusLabels.put(5, "已退款");
        statusLabels.put(6, "已取消");
    }

}
