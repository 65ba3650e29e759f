/*
 * Wraps each venue-side server operation as a static method that posts a JSON body and passes the
 * reply to a caller-supplied ApiCallback. Every method follows the same order of steps. It gives
 * the callback the result type and context, puts its arguments into a map, and serializes that map
 * once with Gson. It then builds the endpoint URL through buildUrl and sends a POST with the body
 * and a fixed set of headers read from ApiConfig at call time. Nothing is returned directly, so
 * results reach the caller only through the callback.
 */
package com.common.okhttp.venue;

import okhttp3.MediaType;

import android.content.Context;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVDayItemInfoBean;
import com.common.okhttp.beans.HVProductBean;
import com.common.okhttp.beans.HVProductInfoBean;
import com.common.okhttp.beans.HVVenueInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.client.HttpUtils;
import com.common.okhttp.constants.ApiConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 场地相关接口 */
public class VenueApi {
    /**
     * Joins the fixed base address, the venue/ segment and the method name with no encoding or
     * checks, so "logout" gives a path ending in venue/logout. Each caller passes its own endpoint
     * literal, so renaming an endpoint means changing only that caller's string.
     */
    private static String buildUrl(String method) {
        return new StringBuffer("https://biz.example/api/")
                .append("venue/")
                .append(method)
                .toString();
    }

    /** 获取物品日历 */
    public static void getItemCalendar(Context context, ApiCallback<ArrayList<Long>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<Long>, which
        // ArrayList.class would lose to erasure. The callback receives this Type before execute
        // runs. A null callback throws NullPointerException here, before any request is built.
        callback.setType(new TypeToken<ArrayList<Long>>() {
        }.getType());
        // The same context object is later attached to the request with tag, so the callback and
        // the request refer to the same caller.
        callback.setContext(context);
        // This endpoint takes no arguments, so the map stays empty and Gson writes the body as {}.
        Map<String, Object> params = new HashMap<>();
        // Serialized only once: this one string becomes both the request body and the input to
        // ApiConfig.encodeData for the Data header, so the two always describe identical content.
        // If a parameter is added after this line, it appears in neither.
        final String paramsJson = new Gson().toJson(params);
        // The endpoint name passed here must be kept in step with the method it belongs to,
        // because buildUrl adds it unchanged.
        final String url = buildUrl("getItemCalendar");
        // Header values are read from ApiConfig fields on every call rather than kept here, so a
        // token or venue id changed in ApiConfig applies from the next request on. DeviceType and
        // VersionCode are the same literals in every method of this class.
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * Fetches one HVDayItemInfoBean for a category and a day value, with both arguments going into
     * the JSON body.
     */
    public static void getDayItemInfo(Context context, String categoryId, long dayTime, ApiCallback<HVDayItemInfoBean> callback) {
        callback.setType(new TypeToken<HVDayItemInfoBean>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // With Gson's default settings a null map value is left out of the output, so a null
        // categoryId sends a body holding only dayTime and not "categoryId":null.
        params.put("categoryId", categoryId);
        // dayTime is autoboxed to Long and written as a plain JSON number, with no conversion of
        // any time unit.
        params.put("dayTime", dayTime);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("getDayItemInfo");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 修改物品 */
    public static void modifyItem(Context context, String itemId, ApiConstants.SeatStatus status, Double price, ApiCallback<Object> callback) {
        // The reply is typed only as Object because the caller uses the outcome and not a
        // structured payload; the other update methods here do the same.
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        // status.code is read at this point, so a null status throws NullPointerException before
        // anything is sent. Only the code value, not the enum name, reaches the JSON.
        params.put("itemState", status.code);
        // price is a boxed Double. When it is null, Gson's default settings drop the key, so the
        // body carries only itemId and itemState. A value of 12.5 is written as the JSON number
        // 12.5.
        params.put("price", price);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("modifyItem");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 获取商品列表  */
    public static void getProductList(Context context, String categoryId, int status,
                                      int pageIndex, int pageSize, ApiCallback<ArrayList<HVProductBean>> callback) {
        // The reply is typed as a list of HVProductBean, one page of results per call.
        callback.setType(new TypeToken<ArrayList<HVProductBean>>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        // The int status is sent as given, with no check against any set of allowed values.
        params.put("status", status);
        // pageIndex and pageSize are not checked, so zero or negative values reach the server
        // unchanged. Paging through results means calling again with a new pageIndex.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("getProductList");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 获取商品信息 */
    public static void getProductInfo(Context context, int productSubjectId, ApiCallback<HVProductInfoBean> callback) {
        // The reply is typed as a single HVProductInfoBean.
        callback.setType(new TypeToken<HVProductInfoBean>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // The id is an int, so Gson writes it as a JSON number, while the String ids used
        // elsewhere in this class become JSON strings.
        params.put("productSubjectId", productSubjectId);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("getProductInfo");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 上下架商品 */
    public static void modifyProduct(Context context, int productSubjectId, boolean onShelf, ApiCallback<Object> callback) {
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        params.put("productSubjectId", productSubjectId);
        // onShelf is a primitive boolean, so the key is always present as true or false. This
        // differs from modifyProductType, where a null Boolean leaves the key out.
        params.put("onShelf", onShelf);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("modifyProduct");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 修改商品类型的上架状态和库存 */
    public static void modifyProductType(Context context, String productId, Boolean onShelf, Integer stockNum, ApiCallback<Object> callback) {
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // productId is a String here, while the product methods above take an int
        // productSubjectId, so the two ids are not interchangeable.
        params.put("productId", productId);
        // onShelf and stockNum are boxed, and each null one is omitted from the JSON. Passing
        // onShelf null and stockNum 5 therefore gives a body with only productId and stockNum.
        params.put("onShelf", onShelf);
        params.put("stockNum", stockNum);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("modifyProductType");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 获取场馆信息 */
    public static void getVenueInfo(Context context, String venueId, ApiCallback<HVVenueInfoBean> callback) {
        // The reply is typed as a single HVVenueInfoBean.
        callback.setType(new TypeToken<HVVenueInfoBean>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // The venueId argument goes into the body, while the VenueId header still comes from
        // ApiConfig.venueId. The two are independent, so the body can name a different venue than
        // the header.
        params.put("venueId", venueId);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("getVenueInfo");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 修改优惠信息 */
    public static void updateDiscount(Context context, ApiConstants.DiscountIcon discountIcon, String discountDescription, ApiCallback<Object> callback) {
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // discountIcon.value is read at this point, so a null discountIcon throws
        // NullPointerException before sending. A null discountDescription is simply omitted from
        // the JSON.
        params.put("discountIcon", discountIcon.value);
        params.put("discountDescription", discountDescription);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("updateDiscount");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 修改场馆公告 */
    public static void updateNickname(Context context, String noticeContent, ApiCallback<Object> callback) {
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // The body carries only noticeContent, and it is posted to the updateNickname path built
        // below.
        params.put("noticeContent", noticeContent);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("updateNickname");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 修改密码，返回新的登录令牌 */
    public static void changePassword(Context context, String oldPassword, String newPassword, ApiCallback<String> callback) {
        // The reply is typed as String. This method only hands that value to the callback and
        // never writes it into ApiConfig.token. Later calls keep sending the old Token header
        // until ApiConfig.token is updated elsewhere.
        callback.setType(new TypeToken<String>() {
        }.getType());
        callback.setContext(context);
        Map<String, Object> params = new HashMap<>();
        // Both values go into the JSON body and so also into the input to encodeData; a null one
        // is omitted like any other null map value.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("changePassword");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /** 退出登录 */
    public static void logout(Context context, ApiCallback<Object> callback) {
        // The reply is typed as Object because only the outcome is used.
        callback.setType(new TypeToken<Object>() {
        }.getType());
        callback.setContext(context);
        // As in getItemCalendar, the map stays empty, so the body is {} and the request depends
        // only on its headers. This method does not clear ApiConfig.token itself, so later calls
        // still send the current token unless it is cleared elsewhere.
        Map<String, Object> params = new HashMap<>();
        final String paramsJson = new Gson().toJson(params);
        final String url = buildUrl("logout");
        HttpUtils.postString()
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .url(url)
                .content(paramsJson)
                .addHeader("Token", ApiConfig.token)
                .addHeader("DeviceID", ApiConfig.deviceId)
                .addHeader("DeviceType", "2")
                .addHeader("Version", ApiConfig.appVersion)
                .addHeader("VersionCode", "1111")
                .addHeader("Data", ApiConfig.encodeData(paramsJson))
                .addHeader("AppType", ApiConfig.appType())
                .addHeader("VenueId", ApiConfig.venueId)
                .tag(context)
                .build()
                .execute(callback);
    }
}
