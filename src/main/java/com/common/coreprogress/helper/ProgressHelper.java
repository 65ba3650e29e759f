/*
 * Attaches byte-count progress reporting to OkHttp traffic in two directions. Downloads are
 * reported by an interceptor added to a copy of the client, and uploads by wrapping a single
 * request body. Both paths report through the same ProgressListener callback.
 */
package com.common.coreprogress.helper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.common.coreprogress.listener.ProgressListener;
import com.common.coreprogress.progress.ProgressRequestBody;
import com.common.coreprogress.progress.ProgressResponseBody;

import java.io.IOException;

public class ProgressHelper {

    /**
     * 响应体进度回调
     * @param client   原始的okHttpClient
     * @param progressListener   进度回调接口
     * @return  增加了进度回调的OkHttpClient
     */
    public static OkHttpClient addProgressResponseListener(OkHttpClient client, final ProgressListener progressListener) {

        //拦截器
        Interceptor interceptor = new Interceptor() {
            // Proceeds with the request unchanged and swaps only the body, keeping status and
            // headers, so the listener fires as the caller reads the body, not when this method
            // returns.
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //拿到原始响应
                Response originalResponse = chain.proceed(chain.request());
                //包装响应体并返回
                return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
            }
        };
        // newBuilder builds a separate client, so the client passed in stays without the
        // interceptor and only the returned one reports progress.
        return client.newBuilder().addNetworkInterceptor(interceptor).build();
    }


    /**
     * 请求体进度回调
     * @param requestBody  原始请求体
     * @param progressListener  进度回调接口
     * @return  包装完成的进度回调请求体
     */
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressListener progressListener) {
        //包装完成的ProgressRequestBody
        return new ProgressRequestBody(requestBody, progressListener);
    }
}
