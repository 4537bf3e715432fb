// Stand-in for the OkHttpUtils library (not served): the request callback the app's callbacks extend.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the response into the result; runs on the worker thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** The request failed, or parsing threw; runs on the main thread. */
    public abstract void onError(Call call, Exception e);

    /** The parsed result; runs on the main thread. */
    public abstract void onResponse(T response);
}
