/*
 * Order totals for the home page: settled and unsettled amounts, today's order amount and count,
 * and the latest settlement time.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：订单统计
 */
public class HVOrderStatInfoBean implements Serializable {

    /**
     * 累计结算金额
     */
    public double totalSettleAmount;

    /**
     * 待结算金额
     */
    public double unSettleAmount;

    /**
     * 今日订单金额
     */
    public double todayOrderAmount;

    /**
     * 今日订单数
     */
    public int todayOrderCount;

    /**
     * 最近结算时间(秒)
     */
    public int latestSettleTime;

    public double getTotalSettleAmount() {
        return totalSettleAmount;
    }

    public double getUnSettleAmount() {
        return unSettleAmount;
    }

    public double getTodayOrderAmount() {
        return todayOrderAmount;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    /**
     * The time is held in seconds as an int, not a long as in the other beans.
     */
    public int getLatestSettleTime() {
        return latestSettleTime;
    }
}
