/*
 * Wraps the message endpoints: reading message types, reading one page of messages, and
 * registering a push client id. Each method follows the same order of steps. It sets the
 * callback's expected type and context, fills a map of parameters, serializes it with Gson, and
 * queues the request through the shared HttpRequest builder. buildUrl, under the message/ segment,
 * supplies the address, and the headers come from the static values in ApiConfig at call time.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVMessageListBean;
import com.common.okhttp.beans.HVMessageTypeBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageApi {
    private static String buildUrl(String action) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://server.venue.example/api/");
        stringBuffer.append("message/");
        stringBuffer.append(action);
        return stringBuffer.toString();
    }

    /**
     * [数据] 获取消息类型
     */
    public static void getMessageType(Context context, ApiCallback<ArrayList<HVMessageTypeBean>> callback) {
        //配置返回类型
        callback.setType(new TypeToken<ArrayList<HVMessageTypeBean>>() {
        }.getType());
        // The anonymous TypeToken subclass above keeps the full ArrayList<HVMessageTypeBean> type
        // at runtime, which a plain class literal cannot carry because of erasure.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // The map is empty, so the body is the JSON text {} and the Data header is computed from
        // that same {}.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getMessageType");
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

    /**
     * [数据] 获取消息列表(分页)
     *
     * @param messageType 消息类型
     * @param pageIndex   页码
     * @param pageSize    页大小
     */
    public static void getMessageList(Context context, ApiConstants.MessageType messageType, int pageIndex, int pageSize, ApiCallback<HVMessageListBean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVMessageListBean>() {
        }.getType());
        // Type and context are set on the callback before the parameters are read, so a failure in
        // the next lines leaves the callback configured but no request queued.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // The enum's code field is sent, not its name; a null messageType throws
        // NullPointerException here before anything is queued.
        map.put("messageType", messageType.code);
        // Paging values are sent as given with no range check; for example page 1 of size 20 adds
        // "pageIndex":1 and "pageSize":20 to the JSON.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // HashMap does not keep insertion order, so the key order in this JSON is not guaranteed;
        // the body and the Data header still match because both use this one string.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getMessageList");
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

    /**
     * [业务] 注册消息通知
     *
     * @param clientId 推送clientId
     * @param isDebug 是否调试模式
     */
    public static void registerNotification(Context context, String clientId, boolean isDebug, ApiCallback<Object> callback) {
        //配置返回类型
        callback.setType(new TypeToken<Object>() {
        }.getType());
        // With Object as the declared type, no specific bean is expected back and the caller
        // receives whatever the JSON decodes to.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", clientId);
        // The boolean is written as a JSON true or false, not as a string or a number.
        map.put("isDebug", isDebug);
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("registerNotification");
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
