/*
 * One entry of the venue list: the venue's id and its name.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：场馆列表项
 */
public class HVVenueListInfoBean implements Serializable {

    /**
     * 场馆id
     */
    public String venueId;

    /**
     * 场馆名称
     */
    public String venueName;

    public String getVenueId() {
        return venueId;
    }

    public String getVenueName() {
        return venueName;
    }
}
