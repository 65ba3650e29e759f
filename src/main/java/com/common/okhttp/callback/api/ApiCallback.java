package com.common.okhttp.callback.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * 接口回调：解析返回的 {"code":int,"message":String,"data":T}，在主线程回调结果。
 * code 为 0 时 onSuccess(data, message)，否则 onError(code, null, message)；
 * 服务器不可达时 onError(-100, ...)，返回内容无法解析时 onError(-200, ...)。
 */
public abstract class ApiCallback<T> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_NETWORK = -100;
    public static final int CODE_PARSE_ERROR = -200;

    /**
     * data 的类型
     */
    private Type type;

    /**
     * 发起请求的上下文
     */
    private Context context;

    public void setType(Type type) {
        this.type = type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data, String message);

    public abstract void onError(int code, T data, String message);

    /**
     * Parses the answer text (on the calling thread) and returns the delivery to run on the main
     * thread.
     */
    public Runnable parse(String body) {
        final int code;
        final String message;
        final T data;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            JsonElement messageElement = envelope.get("message");
            message = messageElement == null || messageElement.isJsonNull() ? "" : messageElement.getAsString();
            data = code == CODE_SUCCESS ? new Gson().<T>fromJson(envelope.get("data"), type) : null;
        } catch (RuntimeException e) {
            return error(CODE_PARSE_ERROR, "数据解析失败");
        }
        return new Runnable() {
            @Override
            public void run() {
                if (code == CODE_SUCCESS) {
                    onSuccess(data, message);
                } else {
                    onError(code, null, message);
                }
            }
        };
    }

    /**
     * The delivery of an error that did not come from the envelope.
     */
    public Runnable error(final int code, final String message) {
        return new Runnable() {
            @Override
            public void run() {
                onError(code, null, message);
            }
        };
    }
}
