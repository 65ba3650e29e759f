/*
 * Venue details: name, address, opening hours, phone, introduction, thumbnail address, notice, a
 * discount badge code with its text, and lists of categories and services. The notice and both
 * discount fields also have setters, so the client can change them after parsing.
 */
package com.common.okhttp.beans;

import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：场馆信息
 */
public class HVVenueInfoBean implements Serializable {

    /**
     * 场馆名称
     */
    public String venueName;

    /**
     * 地址
     */
    public String address;

    /**
     * 营业时间
     */
    public String openTime;

    /**
     * 电话
     */
    public String phone;

    /**
     * 场馆介绍
     */
    public String introduce;

    /**
     * 缩略图地址
     */
    public String thumbnailUrl;

    /**
     * 场馆公告
     */
    public String noticeContent;

    /**
     * 优惠角标
     *
     * @see ApiConstants.DiscountIcon
     */
    public int discountIcon;

    /**
     * 优惠信息文本
     */
    public String discountDescription;

    /**
     * 场馆品类列表
     */
    public ArrayList<HVVenueCategoryBean> viewVenueCategoryList;

    /**
     * 场馆服务列表
     */
    public ArrayList<HVVenueServiceBean> viewVenueServiceList;

    public String getVenueName() {
        return venueName;
    }

    public String getAddress() {
        return address;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    /**
     * Stores the raw int code. getDiscountIcon returns the enum, so the setter and getter use
     * different types.
     */
    public void setDiscountIcon(int discountIcon) {
        this.discountIcon = discountIcon;
    }

    /**
     * Converts the code with ApiConstants.DiscountIcon.fromValue on each call.
     */
    public ApiConstants.DiscountIcon getDiscountIcon() {
        return ApiConstants.DiscountIcon.fromValue(discountIcon);
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public ArrayList<HVVenueCategoryBean> getViewVenueCategoryList() {
        return viewVenueCategoryList;
    }

    public ArrayList<HVVenueServiceBean> getViewVenueServiceList() {
        return viewVenueServiceList;
    }
}
