/*
 * Turns a response into a Boolean that is true exactly when ErrorCode.parseResponse returns
 * non-null, then passes it to onAdded after onStart. The body is not read beyond that check.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

public class RecommendAddCallback extends Callback implements BaseCallback {
    @Override
    public void onResponse(Object response) {
        dispatchSuccess((Boolean) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseAdded(response);

    }

    @Override
    public void onSuccess(Object response) {
        onAdded((Boolean) response);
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

    public void onAdded(Boolean isAdded) {

    }

    public Boolean parseAdded(Response response) throws Exception {
        // onStart runs here during parsing and again in dispatchSuccess before onAdded.
        onStart();
        JSONObject kvs = ErrorCode.parseResponse(response);
        // Any non-null result counts as added; the fields inside kvs are not examined.
        if (kvs != null) {
            return true;
        } else {
            return false;
        }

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

    public void dispatchSuccess(Boolean result) {
        try {
            onStart();
            onAdded(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
