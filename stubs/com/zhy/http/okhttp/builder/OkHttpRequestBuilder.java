// Stand-in for the OkHttpUtils library (not served): the common part of its request builders, over okhttp3.Request.Builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected final Request.Builder builder = new Request.Builder();

    /** Sets the URL. */
    public T url(String url) {
        builder.url(url);
        return self();
    }

    /** Sets the tag. */
    public T tag(Object tag) {
        builder.tag(tag);
        return self();
    }

    /** Adds a header. */
    public T addHeader(String name, String value) {
        builder.addHeader(name, value);
        return self();
    }

    /** Builds the call. */
    public abstract RequestCall build();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
