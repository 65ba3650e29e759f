/*
 * Holds one settlement record for a venue: its id, venue id, explanatory text, transfer flag,
 * creation time and amount, each a public field with a plain getter and setter and no validation.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomSettleBean;

import java.io.Serializable;

/**
 * 产品说明：结算管理
 */
public class HVSettleBean extends HVCustomSettleBean implements Serializable {

    /**
     * 主键
     */
    public int settleId;

    /**
     * 场馆id
     */
    public String venueId;

    /**
     * 结算说明
     */
    public String settleContent;

    /**
     * 转账状态
     */
    public boolean transfer;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 结算金额
     */
    public double settleAmount;

    public void setSettleId(int settleId) {
        this.settleId = settleId;
    }

    public int getSettleId() {
        return settleId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setSettleContent(String settleContent) {
        this.settleContent = settleContent;
    }

    public String getSettleContent() {
        return settleContent;
    }

    /**
     * The transfer flag is a primitive boolean, so an unset record reads false, the same as one
     * explicitly marked as not transferred.
     */
    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public boolean getTransfer() {
        return transfer;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The amount is a primitive double, defaulting to 0.0, and is stored without rounding or sign
     * checks.
     */
    public void setSettleAmount(double settleAmount) {
        this.settleAmount = settleAmount;
    }

    public double getSettleAmount() {
        return settleAmount;
    }

}
