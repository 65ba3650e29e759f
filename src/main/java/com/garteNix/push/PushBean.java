/*
 * Serializable holder for one push payload. Gson fills it from JSON fields named like its fields,
 * and it has getters only.
 */
package com.garteNix.push;

import java.io.Serializable;

/**
 * 功能描述:个推推送消息实体类
 */

public class PushBean implements Serializable {
    private String clientId;
    private String content;
    private int pushType;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPushType() {
        return pushType;
    }

    public String getClientId() {
        return clientId;
    }
}
