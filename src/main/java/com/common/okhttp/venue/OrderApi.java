/*
 * Wraps the order endpoints: looking up an order by ticket number, checking tickets, and paging
 * through orders and settlement prices. Every method sets the callback's response type and
 * context, builds a parameter map, serializes it once with Gson, and queues the request through
 * the shared HttpRequest builder. That single JSON string feeds both the body and the Data header.
 * buildUrl, under the order/ segment, gives each address.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVCheckTicketBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.beans.HVSettleBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.request.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderApi {
    private static String buildUrl(String action) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://server.venue.example/api/");
        stringBuffer.append("order/");
        stringBuffer.append(action);
        return stringBuffer.toString();
    }


    /**
     * [数据] 根据取票号获取订单信息
     *
     * @param ticketsId 取票号
     */
    public static void getOrderInfo(Context context, String ticketsId, ApiCallback<HVOrderInfoBean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVOrderInfoBean>() {
        }.getType());
        // The context set here is the same object used as the request tag below.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // The ticket number is sent under the key ticketsId.
        map.put("ticketsId", ticketsId);
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getOrderInfo");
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
     * [业务] 检票
     *
     * @param orderId         订单号
     * @param ticketsId       取票号
     * @param itemType        项目类型
     * @param itemOrderIdList 项目订单号列表
     */
    public static void checkTicket(Context context, String orderId, String ticketsId, ApiConstants.ItemType itemType, ArrayList<String> itemOrderIdList, ApiCallback<HVCheckTicketBean> callback) {
        //配置返回类型
        callback.setType(new TypeToken<HVCheckTicketBean>() {
        }.getType());
        // The response is decoded as a single HVCheckTicketBean, not as a list, even though
        // several item orders may be sent.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("ticketsId", ticketsId);
        // The enum's code field is sent; a null itemType throws NullPointerException here, after
        // the callback was already configured but before any request is queued.
        map.put("itemType", itemType.code);
        // The list is serialized as a JSON array of strings; an empty list gives
        // "itemOrderIdList":[].
        map.put("itemOrderIdList", itemOrderIdList);
        // The body and the Data header both come from this string, so changes to the map must
        // happen above it.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("checkTicket");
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
     * [数据] 获取订单列表(分页)
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param orderState 订单状态
     * @param pageIndex  页码
     * @param pageSize   页大小
     */
    public static void getOrderList(Context context, int startTime, int endTime, ApiConstants.OrderStatus orderState, int pageIndex, int pageSize, ApiCallback<ArrayList<HVOrderInfoBean>> callback) {
        //配置返回类型
        callback.setType(new TypeToken<ArrayList<HVOrderInfoBean>>() {
        }.getType());
        // The anonymous TypeToken preserves ArrayList<HVOrderInfoBean> as the decode target, so
        // each page comes back as a list of the same bean that getOrderInfo returns.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // Start and end times are plain ints written as JSON numbers; nothing checks that
        // startTime is not after endTime, so for example 100 and 50 are sent unchanged.
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // The status is sent through its code field under the key orderState; a null orderState
        // throws NullPointerException before the request is built.
        map.put("orderState", orderState.code);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // Five keys go into this JSON; their order follows HashMap iteration, not the order of the
        // put calls.
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getOrderList");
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
     * [数据] 获取结算价列表(分页)
     *
     * @param pageIndex 页码
     * @param pageSize  页大小
     */
    public static void getSettleList(Context context, int pageIndex, int pageSize, ApiCallback<ArrayList<HVSettleBean>> callback) {
        //配置返回类型
        callback.setType(new TypeToken<ArrayList<HVSettleBean>>() {
        }.getType());
        // The settlement list decodes into ArrayList<HVSettleBean>, preserved by the TypeToken
        // above.
        callback.setContext(context);
        //参数实体
        Map<String, Object> map = new HashMap<>();
        // Only the paging pair is sent; they go out unchecked, so zero or negative values reach
        // the server as given.
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        String json = new Gson().toJson(map);
        //请求地址
        String url = buildUrl("getSettleList");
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
