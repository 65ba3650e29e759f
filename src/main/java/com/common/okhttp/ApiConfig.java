package com.common.okhttp;

import android.content.Context;
import android.provider.Settings;

import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.utils.ContextUtils;
import com.common.utils.Md5Utils;
import com.common.utils.NotificationUtils;
import com.common.utils.StringUtils;

/**
 * 接口配置：请求头取值与进程内的会话状态(全部为静态)
 */
public class ApiConfig {

    /**
     * 登录令牌(请求头 Token)
     */
    public static String token = "";

    /**
     * 设备ID(请求头 DeviceID)：设备的 ANDROID_ID
     */
    public static String deviceId;

    /**
     * 应用版本(请求头 Version)：包的 versionName
     */
    public static String appVersion;

    /**
     * 当前场馆ID(请求头 VenueId)
     */
    public static String venueId = "";

    /**
     * 当前场馆
     */
    public static HVVenueListInfoBean currentVenue;

    /**
     * 是否已选择场馆
     */
    public static boolean venueChosen;

    /**
     * 个推 clientId
     */
    public static String clientId;

    /**
     * 应用是否在前台
     */
    public static boolean isForeground;

    /**
     * 是否有新消息 / 新推送
     */
    public static boolean hasNewMessage;
    public static boolean hasNewPush;

    /**
     * 图片地址后缀
     */
    public static String imageSuffix = "";

    static {
        Context context = ContextUtils.getAppContext();
        // Header values may not be null, so a missing id or version name goes out as "".
        deviceId = StringUtils.nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        appVersion = StringUtils.nullToEmpty(NotificationUtils.getVersionName());
    }

    /**
     * 请求头 Data：请求体字符串(UTF-8)的 MD5，32位小写十六进制
     */
    public static String encodeData(String json) {
        return Md5Utils.md5(json);
    }

    /**
     * 请求头 AppType：场馆端应用
     */
    public static String appType() {
        return "1";
    }
}
