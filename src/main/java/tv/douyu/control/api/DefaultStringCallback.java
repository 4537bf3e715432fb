/*
 * Returns the response's "data" field as a raw string rather than a parsed type and delivers it
 * through onStart, then onStringResult. onSuccess and dispatchSuccess both end in onStringResult,
 * so subclasses override that one hook.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 对正常请求返回数据进行了一次过滤
 */
public class DefaultStringCallback extends Callback implements BaseCallback {

    /**
     * Null after the no-argument constructor; passed unchanged to ErrorCode.parseResponseWithKey
     * with every response.
     */
    private String content;

    @Override
    public void onResponse(Object response) {
        dispatchSuccess((String) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseString(response);

    }

    @Override
    public void onSuccess(Object response) {
        onStringResult((String) response);
    }

    public DefaultStringCallback() {
    }

    public DefaultStringCallback(String content) {
        this.content = content;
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

    public void onStringResult(String result) {

    }

    public String parseString(Response response) throws Exception {
        JSONObject kvs = ErrorCode.parseResponseWithKey(content, response);
        String data = null;
        if (kvs != null) {
            // JSONObject.getString turns a non-string value into its JSON text, so an object or
            // array under data comes back serialized; an absent key gives null.
            data = kvs.getString("data");

        }

        return data;
    }

    @Override
    public void onError(Call call, final Exception e) {
        LogUtil.debug("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            onStart();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Called from onResponse with the string from parseString, which may be null when
     * parseResponseWithKey returned null.
     */
    public void dispatchSuccess(String result) {
        try {
            onStart();
            onStringResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
