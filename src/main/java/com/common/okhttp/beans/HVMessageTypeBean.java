package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：消息类型
 */
public class HVMessageTypeBean implements Serializable {
}
