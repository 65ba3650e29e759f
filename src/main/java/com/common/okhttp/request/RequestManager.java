/*
 * Owns one OkHttpClient for the process, sends requests on it asynchronously and hands each result
 * back on the main thread. enqueue records the call. OkHttp's callback then builds a Runnable from
 * the ApiCallback on its worker thread, and deliver posts that Runnable to the main looper. There
 * it runs only if the call is still recorded and not cancelled. cancelRequests removes and cancels
 * calls by tag, which drops results meant for a closed screen.
 */
package com.common.okhttp.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.okhttp.callback.api.ApiCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求管理：共用的 OkHttpClient、异步发送、主线程回调，以及按 tag(Context) 取消请求。
 */
public class RequestManager {

    /**
     * System property that sends every request to another scheme+host+port (e.g.
     * http://127.0.0.1:8080/), keeping the path. Unset, the URLs stay as written.
     */
    public static final String HOST_PROPERTY = "venue.api.host";

    private static RequestManager instance;

    private final OkHttpClient client;

    /**
     * Bound to the main looper, so posted deliveries run on the UI thread whichever thread the
     * result came in on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Calls whose result has not been delivered yet. Only touched on the main thread, except for
     * enqueue from another thread, hence synchronized.
     */
    private final List<Call> calls = new ArrayList<>();

    private RequestManager() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on every request, so setting or clearing the property takes effect
                        // without rebuilding the client.
                        String host = System.getProperty(HOST_PROPERTY);
                        if (host != null && host.length() > 0) {
                            HttpUrl target = HttpUrl.get(host);
                            // Only scheme, host and port are replaced; the path, for example
                            // api/account/login, the query and the headers stay as written.
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Sends the request asynchronously; the callback runs on the main thread unless the call was
     * cancelled first.
     */
    public <T> void enqueue(Request request, final ApiCallback<T> callback) {
        final Call call = client.newCall(request);
        synchronized (calls) {
            // Recorded before the call starts, so a quick result still finds it in the list;
            // deliver drops results of calls no longer listed.
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancellation by cancelRequests also arrives here as an IOException; its result
                // is then dropped in deliver.
                deliver(call, callback.error(ApiCallback.CODE_NO_NETWORK, "无网络连接，请检查您的网络"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable delivery;
                try {
                    if (!response.isSuccessful()) {
                        delivery = callback.error(response.code(), response.message());
                    } else {
                        // Reading the body and parsing both happen on the worker thread, so only
                        // the finished Runnable reaches the main thread.
                        delivery = callback.parse(response.body().string());
                    }
                } catch (IOException e) {
                    // A body that fails midway through reading is reported like a connection
                    // failure.
                    delivery = callback.error(ApiCallback.CODE_NO_NETWORK, "无网络连接，请检查您的网络");
                } finally {
                    // Closing in finally frees the connection whether reading succeeded or threw.
                    response.close();
                }
                deliver(call, delivery);
            }
        });
    }

    private void deliver(final Call call, final Runnable delivery) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    // remove fails when cancelRequests already took the call out, so a result
                    // posted just before the cancel is still dropped. isCanceled covers a call
                    // cancelled some other way.
                    if (!calls.remove(call) || call.isCanceled()) {
                        return;
                    }
                }
                // Runs outside the lock, so callback code cannot hold up enqueue or cancelRequests
                // on other threads.
                delivery.run();
            }
        });
    }

    /**
     * 取消该 context 发起的所有请求，之后不再回调
     */
    public void cancelRequests(Context context) {
        synchronized (calls) {
            Iterator<Call> iterator = calls.iterator();
            while (iterator.hasNext()) {
                Call call = iterator.next();
                // Matched by identity, so only the exact object passed to setTag matches; an
                // Activity and its application context are different tags.
                if (call.request().tag() == context) {
                    call.cancel();
                    iterator.remove();
                }
            }
        }
    }
}
