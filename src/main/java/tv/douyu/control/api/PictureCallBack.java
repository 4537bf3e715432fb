/*
 * Receives a decoded Bitmap from the library's BitmapCallback and passes it straight to
 * onBitmapLoaded. Unlike the JSON callbacks, success does not call onStart, and network failures
 * reach none of the hooks.
 */
package tv.douyu.control.api;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

public class PictureCallBack extends BitmapCallback implements BaseCallback {

    public PictureCallBack() {
    }

    @Override
    public void onResponse(Bitmap response) {
        dispatchSuccess(response);
    }

    @Override
    public void onSuccess(Object response) {
        onBitmapLoaded((Bitmap) response);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void onBitmapLoaded(Bitmap response) {

    }

    /**
     * Empty body: onStart and onError(code, msg) are not called when the request fails.
     */
    @Override
    public void onError(Call call, final Exception e) {
    }

    public void dispatchSuccess(Bitmap result) {
        onBitmapLoaded(result);
    }
}
