package com.common.okhttp.request;

import com.common.okhttp.callback.api.ApiCallback;

import okhttp3.Request;

/**
 * 已构建的请求，通过共用的 OkHttpClient 异步发送。
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * 异步发送，结果在主线程回调
     */
    public <T> void enqueue(ApiCallback<T> callback) {
        RequestManager.getInstance().enqueue(request, callback);
    }

    /**
     * The name HttpUtils' callers use; it sends asynchronously as enqueue does.
     */
    public <T> void execute(ApiCallback<T> callback) {
        enqueue(callback);
    }
}
