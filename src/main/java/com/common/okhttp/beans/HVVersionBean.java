/*
 * Carries a version-check result: an action code and a download address.
 */
package com.common.okhttp.beans;

import com.common.okhttp.CustomBeans.HVCustomVersionBean;
import com.common.okhttp.constants.ApiConstants;

import java.io.Serializable;

/**
 * 产品说明：版本
 */
public class HVVersionBean extends HVCustomVersionBean implements Serializable {

    /**
     * 操作提示
     *
     * @see ApiConstants.VersionAction
     */
    public int action;
    /**
     * 下载地址
     */
    public String url;

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * The action is kept as a raw int but converted on every call through VersionAction.fromValue,
     * so this getter returns an ApiConstants.VersionAction while the setter and field use the int.
     */
    public ApiConstants.VersionAction getAction() {
        return ApiConstants.VersionAction.fromValue(action);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
