/*
 * Describes one purchasable type of a product, as held in the type list of HVProductInfoBean: its
 * id and name, original and current price, shelf status, description, reservation, sold and stock
 * counts, and purchase window. Each field is public with a getter and setter that pass the value
 * through unchanged.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomProductTypeBean;

import java.io.Serializable;

/**
 * 产品说明：商品类型
 */
public class HVProductTypeBean extends HVCustomProductTypeBean  implements Serializable {

    /**
     * 类型id
     */
    public String productTypeId;

    /**
     * 类型名称
     */
    public String productTypeName;

    /**
     * 类型原价
     */
    public double originalPrice;

    /**
     * 类型价格
     */
    public double price;

    /**
     * 商品上下架状态
     */
    public int status;

    /**
     * 商品描述
     */
    public String desc;

    /**
     * 预约数量
     */
    public int preNum;

    /**
     * 已销售数量
     */
    public int soldNum;

    /**
     * 库存数量
     */
    public int stockNum;

    /**
     * 开始时间
     */
    public long purchaseStartTime;

    /**
     * 结束时间
     */
    public long purchaseEndTime;

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    /**
     * Both prices are primitive doubles, so an unset price reads 0.0 rather than null, unlike the
     * nullable Double price range in HVProductBean; nothing here requires price to be at most
     * originalPrice.
     */
    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The reservation, sold and stock counts are independent ints; no method here updates one when
     * another changes or keeps stock from going negative.
     */
    public void setPreNum(int preNum) {
        this.preNum = preNum;
    }

    public int getPreNum() {
        return preNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    /**
     * The purchase window bounds are raw longs that default to 0 and are not checked for the start
     * preceding the end.
     */
    public void setPurchaseStartTime(long purchaseStartTime) {
        this.purchaseStartTime = purchaseStartTime;
    }

    public long getPurchaseStartTime() {
        return purchaseStartTime;
    }

    public void setPurchaseEndTime(long purchaseEndTime) {
        this.purchaseEndTime = purchaseEndTime;
    }

    public long getPurchaseEndTime() {
        return purchaseEndTime;
    }
}
