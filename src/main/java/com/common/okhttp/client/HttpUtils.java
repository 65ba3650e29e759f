/*
 * Builds a POST with a text body through chained calls. Each setter on the nested builder writes
 * straight into one HttpRequest, and build turns that into a RequestCall for the caller to send.
 */
package com.common.okhttp.client;

import com.common.okhttp.request.HttpRequest;
import com.common.okhttp.request.RequestCall;

import okhttp3.MediaType;

/**
 * 字符串内容的 POST 请求入口，与 HttpRequest 共用同一个 OkHttpClient。
 */
public class HttpUtils {

    /**
     * Every call returns a fresh builder, so settings from one request do not carry into the next.
     */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {

        /**
         * Created along with the builder, so a builder and its HttpRequest serve a single request.
         */
        private final HttpRequest request = HttpRequest.getInstance();

        public PostStringBuilder mediaType(MediaType mediaType) {
            request.setMediaType(mediaType);
            return this;
        }

        public PostStringBuilder url(String url) {
            request.setUrl(url);
            return this;
        }

        public PostStringBuilder content(String content) {
            request.setBody(content);
            return this;
        }

        public PostStringBuilder addHeader(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public PostStringBuilder tag(Object tag) {
            request.setTag(tag);
            return this;
        }

        /**
         * URL and body are only read here, so they must be set before build.
         */
        public RequestCall build() {
            return request.build();
        }
    }
}
