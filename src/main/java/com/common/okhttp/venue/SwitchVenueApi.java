/*
 * Posts the venue switch with the same steps as the account calls. It sets the callback's target
 * type and Context, serializes the venue id to JSON and posts it with the common headers. The
 * request is tagged with the Context, and the method returns at once.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVSwitchVenueBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrapper for the venue switch endpoint. The call returns at once, and the result comes through
 * the callback.
 */
public class SwitchVenueApi {
    /**
     * Joins the fixed base, venue/ and the action, so switchVenue ends in api/venue/switchVenue.
     */
    private static String buildUrl(String action) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://server.venue.example/api/");
        stringBuffer.append("venue/");
        stringBuffer.append(action);
        return stringBuffer.toString();
    }

    /**
     * [业务] 切换场馆
     *
     * @param venueId 场馆ID
     */
    public static void switchVenue(Context context, String venueId, ApiCallback<HVSwitchVenueBean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVSwitchVenueBean>() {
        }.getType());
        // Set before the request is built, since the callback reads type and context when the
        // response arrives.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // The body carries the target venue id, while the VenueId header still sends
        // ApiConfig.venueId as it stands when the call is made.
        map.put("venueId", venueId);
        // Body and Data header are both derived from this one string.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("switchVenue");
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
