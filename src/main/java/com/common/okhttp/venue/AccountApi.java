/*
 * Sends the account calls. Each method gives the callback its Gson target type and Context and
 * serializes its parameters into a JSON map. It then posts that JSON to the account URL with the
 * common headers, tagged with the Context. The method returns before any network work, and
 * RequestManager delivers the result through the callback on the main thread.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVLoginV2Bean;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static wrappers for the account endpoints. Each posts a JSON body with the shared header set and
 * returns at once.
 */
public class AccountApi {
    /**
     * Joins the fixed base, account/ and the action, so login ends in api/account/login.
     */
    private static String buildUrl(String action) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://server.venue.example/api/");
        stringBuffer.append("account/");
        stringBuffer.append(action);
        return stringBuffer.toString();
    }

    /**
     * [业务] 登录
     *
     * @param phone    手机号
     * @param password 密码(MD5)
     */
    public static void login(Context context, String phone, String password, ApiCallback<HVLoginV2Bean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVLoginV2Bean>() {
        }.getType());
        // Type and context are set before the request is built, since the callback needs them once
        // the response arrives.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // HashMap does not fix key order, so phone and password may appear in either order in the
        // JSON.
        map.put("phone", phone);
        map.put("password", password);
        // This one json string feeds both the body and the Data header through
        // ApiConfig.encodeData, so any change to the parameters has to happen before this line.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("login");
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
     * [数据] 获取账号可管理的场馆列表
     */
    public static void getVenues(Context context, ApiCallback<ArrayList<HVVenueListInfoBean>> callback) {
        //配置返回类型
        callback.setType(new TypeToken<ArrayList<HVVenueListInfoBean>>() {
        }.getType());
        // Set before sending, as in login.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // With no parameters the body is the empty object {}, and the Data header is derived from
        // that same text.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getVenues");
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
