/*
 * One message with its title, content and creation time in seconds.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：消息
 */
public class HVMessageBean implements Serializable {

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 创建时间(秒)
     */
    public long createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
