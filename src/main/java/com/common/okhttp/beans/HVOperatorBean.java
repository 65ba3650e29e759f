/*
 * The signed-in account: login name, nickname, role name and avatar address. The login name has no
 * getter.
 */
package com.common.okhttp.beans;

import java.io.Serializable;

/**
 * 产品说明：登录账号
 */
public class HVOperatorBean implements Serializable {

    /**
     * 登录名
     */
    public String loginName;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 角色名称
     */
    public String roleName;

    /**
     * 头像地址
     */
    public String avatar;

    public String getNickName() {
        return nickName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAvatar() {
        return avatar;
    }
}
