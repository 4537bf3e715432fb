/*
 * Fetches a switch status by reading launch_remind from a response and logs it. onResponse then
 * hands it to onSuccess after onFinish. onError(Call, Exception) logs the URL, cancels the call
 * and forwards an error code and message to onError(String, String). The hook methods have empty
 * bodies for a subclass to override.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 获取总开关状态
 */
public class TotalSwitchCallback extends Callback<String> implements BaseCallback<String> {


    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    public void onSuccess(String status) {

    }


    @Override
    public void onError(String code, String msg) {

    }

    /**
     * Returns launch_remind as a string; onResponse hands it to onSuccess on the main thread.
     */
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // Stays null when ErrorCode.parseResponse returns null, and also when launch_remind is
        // absent.
        String status = null;
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            // data is a string parsed again into an object before the field is read.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            status = data.getString("launch_remind");
            // The value is logged before being returned, including when it is null.
            LogUtil.debug("TotalSwitch ", "status is:" + status);
        }

        return status;
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // onFinish runs before onError, and exceptions from either are printed.
        try {
            onFinish();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(String value) {
        // onFinish precedes onSuccess, and exceptions from either are printed, not thrown.
        try {
            onFinish();
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
