/*
 * Result of a ticket check: the item type code, and the order ids that passed and those that
 * failed.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：检票结果
 */
public class HVCheckTicketBean implements Serializable {

    /**
     * 项目类型
     *
     * @see ApiConstants.ItemType
     */
    public int itemType;

    /**
     * 检票成功的订单号列表
     */
    public ArrayList<String> successIdList;

    /**
     * 检票失败的订单号列表
     */
    public ArrayList<String> failureIdList;

    /**
     * Converts the stored int code to the enum with ApiConstants.ItemType.fromValue on each call.
     */
    public ApiConstants.ItemType getItemType() {
        return ApiConstants.ItemType.fromValue(itemType);
    }

    public ArrayList<String> getSuccessIdList() {
        return successIdList;
    }

    public ArrayList<String> getFailureIdList() {
        return failureIdList;
    }
}
