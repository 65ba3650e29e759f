/*
 * Bundles a product detail: an HVProductBean as base information, HVProductTypeBean entries for
 * its types, and image strings, each a public field with a plain getter and setter.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomProductInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：产品详情
 */
public class HVProductInfoBean extends HVCustomProductInfoBean implements Serializable {

    /**
     * 基本信息
     */
    public HVProductBean baseInfo;

    /**
     * 商品类型列表
     */
    public ArrayList<HVProductTypeBean> typeList;

    /**
     * 图片列表
     */
    public ArrayList<String> imageList;

    public void setBaseInfo(HVProductBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public HVProductBean getBaseInfo() {
        return baseInfo;
    }

    public void setTypeList(ArrayList<HVProductTypeBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     */
    public ArrayList<HVProductTypeBean> getTypeList() {
        return typeList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }
}
