package com.common.coreprogress.helper;

import a.s;
import a.u;
import a.y;
import a.z;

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
    public static u addProgressResponseListener(u client, final ProgressListener progressListener) {

        //拦截器
        s interceptor = new s() {
            @Override
            public z intercept(s.a_2 chain) throws IOException {
                //拿到原始响应
                z originalResponse = chain.a(chain.a());
                //包装响应体并返回
                return originalResponse.f().a(new ProgressResponseBody(originalResponse.e(), progressListener)).a();
            }
        };
        return client.x().a(interceptor).a();
    }


    /**
     * 请求体进度回调
     * @param requestBody  原始请求体
     * @param progressListener  进度回调接口
     * @return  包装完成的进度回调请求体
     */
    public static ProgressRequestBody addProgressRequestListener(y requestBody, ProgressListener progressListener) {
        //包装完成的ProgressRequestBody
        return new ProgressRequestBody(requestBody, progressListener);
    }
}
