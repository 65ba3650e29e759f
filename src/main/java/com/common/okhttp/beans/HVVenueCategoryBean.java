/*
 * A venue category with its id and name. isItemHead and isGymItem are set only on the client, to
 * group rows in lists.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：场馆品类
 */
public class HVVenueCategoryBean implements Serializable {

    /**
     * 品类id
     */
    public String categoryId;

    /**
     * 品类名称
     */
    public String categoryName;

    /**
     * 列表分组头(仅客户端使用)
     */
    public boolean isItemHead;

    /**
     * 场地品类(仅客户端使用)
     */
    public boolean isGymItem;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
