/*
 * Asks the server whether a newer app version exists. checkVersion sets the callback's expected
 * type and context, puts the version, channel and platform into a map, and serializes it with
 * Gson. It then queues the request through the shared HttpRequest builder, with the same headers
 * the other API classes send. buildUrl places the endpoint under the common/ segment.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVersionBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class VersionApi {
    private static String buildUrl(String action) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://server.venue.example/api/");
        stringBuffer.append("common/");
        stringBuffer.append(action);
        return stringBuffer.toString();
    }

    /**
     * [数据] 检查版本
     *
     * @param version        当前版本
     * @param channel        当前渠道
     * @param versionPlatform 当前平台(应用类型)
     */
    public static void checkVersion(Context context, String version, String channel, ApiConstants.Platform versionPlatform, ApiCallback<HVVersionBean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVVersionBean>() {
        }.getType());
        // Context goes on the callback and, through setTag below, onto the request as well.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        map.put("version", version);
        map.put("channel", channel);
        // The key is platform, not versionPlatform, and the enum's value field is sent rather than
        // a code field; a null versionPlatform throws NullPointerException before anything is
        // queued.
        map.put("platform", versionPlatform.value);
        // The Data header is derived from this same string, so it always matches the body sent.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("checkVersion");
        //请求
        HttpRequest.getInstance().setMediaType(MediaType.parse(String.format("%s;charset=%s", "application/json", "utf-8"))).setUrl(url).setBody(json)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(json))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .setTag(context)
                .build().enqueue(callback);
    }
}
