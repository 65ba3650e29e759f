/*
 * One day's booking grid: the list of fields and the list of time slots, where each slot names its
 * field by id and name.
 */
package com.common.okhttp.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品说明：某天的场地时段
 */
public class HVDayItemInfoBean implements Serializable {

    /**
     * 场地列表
     */
    public ArrayList<HVFieldBean> fieldList;

    /**
     * 时段列表
     */
    public ArrayList<HVItemBean> itemList;

    public ArrayList<HVFieldBean> getFieldList() {
        return fieldList;
    }

    public ArrayList<HVItemBean> getItemList() {
        return itemList;
    }
}
