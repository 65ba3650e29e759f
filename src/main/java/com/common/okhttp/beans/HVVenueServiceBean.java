/*
 * Adds an icon size and an icon address to HVCustomVenueServiceBean for one venue service, both
 * public fields with plain getters and setters.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomVenueServiceBean;

import java.io.Serializable;

/**
 * 产品说明：场地服务
 */
public class HVVenueServiceBean extends HVCustomVenueServiceBean implements Serializable {

    /**
     * 图标大小
     */
    public int serviceIconSize;

    /**
     * 类型图标网址
     */
    public String serviceIconUrl;

    /**
     * The size is a bare int with no unit or range check and reads 0 when unset.
     */
    public void setServiceIconSize(int serviceIconSize) {
        this.serviceIconSize = serviceIconSize;
    }

    public int getServiceIconSize() {
        return serviceIconSize;
    }

    public void setServiceIconUrl(String serviceIconUrl) {
        this.serviceIconUrl = serviceIconUrl;
    }

    public String getServiceIconUrl() {
        return serviceIconUrl;
    }
}
