/*
 * Describes one product entry for a product list: identity, display text and image, shelf and
 * validity times, order count, discount display, venue, price range and top-level category. Every
 * field is public and paired with a getter and setter that store or return it unchanged with no
 * validation, so direct field access and the accessors are interchangeable. The class is
 * Serializable and extends HVCustomProductBean, and HVProductInfoBean embeds one instance as the
 * base information of a product detail.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomProductBean;

import java.io.Serializable;

/**
 * 产品说明：商品列表产品
 */
public class HVProductBean extends HVCustomProductBean implements Serializable {

    /**
     * 商品id
     */
    public int productSubjectId;

    /**
     * 展示图片
     */
    public String productImage;

    /**
     * 展示名称
     */
    public String productSubjectName;

    /**
     * 展示描述
     */
    public String productSubjectContent;

    /**
     * 商品上下架状态
     */
    public int status;

    /**
     * 商品下单笔数
     */
    public int productOrderSum;

    /**
     * 商品优惠角标
     */
    public String discountIcon;

    /**
     * 优惠信息文本
     */
    public String discountDescription;

    /**
     * 核销码过期时间
     */
    public long validityEndTime;

    /**
     * 该产品上架时间
     */
    public long lastOnShelfTime;

    /**
     * 该产品下架时间
     */
    public long lastOffShelfTime;

    /**
     * 是否已经过期
     */
    public boolean expired;

    /**
     * 服务场馆id
     */
    public String venueId;

    /**
     * 服务场馆名称
     */
    public String venueName;

    /**
     * 场馆所在地
     */
    public String address;

    /**
     * 最小价格
     */
    public Double minPrice;

    /**
     * 最大价格
     */
    public Double maxPrice;

    /**
     * 商品一级品类id
     */
    public String categoryId;

    /**
     * 商品一级品类名称
     */
    public String categoryName;

    /**
     * The id is a primitive int, so a bean that never had it set reads 0 rather than null, and
     * callers cannot tell a missing id from an id of 0.
     */
    public void setProductSubjectId(int productSubjectId) {
        this.productSubjectId = productSubjectId;
    }

    public int getProductSubjectId() {
        return productSubjectId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductSubjectName(String productSubjectName) {
        this.productSubjectName = productSubjectName;
    }

    public String getProductSubjectName() {
        return productSubjectName;
    }

    public void setProductSubjectContent(String productSubjectContent) {
        this.productSubjectContent = productSubjectContent;
    }

    public String getProductSubjectContent() {
        return productSubjectContent;
    }

    /**
     * The status code is stored as a raw int with no mapping or range check here, so its meaning
     * is fixed only by whoever produces or reads it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setProductOrderSum(int productOrderSum) {
        this.productOrderSum = productOrderSum;
    }

    public int getProductOrderSum() {
        return productOrderSum;
    }

    public void setDiscountIcon(String discountIcon) {
        this.discountIcon = discountIcon;
    }

    public String getDiscountIcon() {
        return discountIcon;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    /**
     * The validity, on-shelf and off-shelf times are raw longs with no unit conversion or ordering
     * check, and each defaults to 0 when unset.
     */
    public void setValidityEndTime(long validityEndTime) {
        this.validityEndTime = validityEndTime;
    }

    public long getValidityEndTime() {
        return validityEndTime;
    }

    public void setLastOnShelfTime(long lastOnShelfTime) {
        this.lastOnShelfTime = lastOnShelfTime;
    }

    public long getLastOnShelfTime() {
        return lastOnShelfTime;
    }

    public void setLastOffShelfTime(long lastOffShelfTime) {
        this.lastOffShelfTime = lastOffShelfTime;
    }

    public long getLastOffShelfTime() {
        return lastOffShelfTime;
    }

    /**
     * The expired flag is stored as given; nothing in this class derives it from validityEndTime,
     * so the two can disagree unless the producer keeps them in step.
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Both price bounds are boxed Double and may be null; unboxing getMinPrice() or getMaxPrice()
     * into a double when unset throws NullPointerException, and nothing here checks that the
     * minimum does not exceed the maximum.
     */
    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
