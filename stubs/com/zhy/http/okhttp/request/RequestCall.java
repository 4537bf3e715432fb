// Stand-in for the OkHttpUtils library (not served): a built request, run on okhttp3's dispatcher.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final OkHttpClient client = new OkHttpClient();

    private final Call call;

    public RequestCall(Request request) {
        this.call = client.newCall(request);
    }

    /**
     * Runs the request asynchronously. The callback parses the response on the worker thread, then
     * hears onResponse or onError on the main thread. A null callback just sends the request.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    postError(mainHandler, callback, call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback == null) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    postError(mainHandler, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Cancels the request; a pending callback then hears onError. */
    public void cancel() {
        call.cancel();
    }

    private static void postError(Handler mainHandler, final Callback<?> callback, final Call call, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
