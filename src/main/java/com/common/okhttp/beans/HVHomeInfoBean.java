/*
 * Home page data from the server: venue item categories, product categories and the order totals.
 * Both category lists hold the same bean type.
 */
package com.common.okhttp.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：首页数据
 */
public class HVHomeInfoBean implements Serializable {

    /**
     * 场地品类列表
     */
    public ArrayList<HVVenueCategoryBean> itemCategoryList;

    /**
     * 商品品类列表
     */
    public ArrayList<HVVenueCategoryBean> productCategoryList;

    /**
     * 订单统计
     */
    public HVOrderStatInfoBean orderStatInfo;

    public ArrayList<HVVenueCategoryBean> getItemCategoryList() {
        return itemCategoryList;
    }

    public ArrayList<HVVenueCategoryBean> getProductCategoryList() {
        return productCategoryList;
    }

    public HVOrderStatInfoBean getOrderStatInfo() {
        return orderStatInfo;
    }
}
