/*
 * Collects the parts of one POST through chained setters and turns them into a RequestCall on
 * build. Headers go into the OkHttp builder at once. Media type, URL, body and tag are held in
 * fields until build applies them together.
 */
package com.common.okhttp.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求构建器：每次 getInstance() 得到一个新的构建器。
 */
public class HttpRequest {

    private MediaType mediaType;
    private String url;
    private String body;
    private Object tag;
    /**
     * Headers pile up here in call order, and adding the same name twice sends both values.
     */
    private final Request.Builder builder = new Request.Builder();

    public static HttpRequest getInstance() {
        return new HttpRequest();
    }

    public HttpRequest setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /**
     * The tag (the caller's Context) is what RequestManager.cancelRequests matches.
     */
    public HttpRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        // The body is encoded from the string and media type at this point, so setters called
        // after build do not change the returned call.
        return new RequestCall(builder.url(url).tag(tag).post(RequestBody.create(mediaType, body)).build());
    }
}
