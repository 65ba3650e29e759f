/*
 * Login answer: the token and the account that signed in.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：登录结果
 */
public class HVLoginV2Bean implements Serializable {

    /**
     * 登录令牌
     */
    public String token;

    /**
     * 登录账号信息
     */
    public HVOperatorBean viewOperator;

    public String getToken() {
        return token;
    }

    public HVOperatorBean getViewOperator() {
        return viewOperator;
    }
}
