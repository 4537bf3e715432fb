/*
 * Reads remind_tags from a response as one unsplit string and passes it to onSuccess after
 * onFinish. onError(Call, Exception) logs the URL, cancels the call and forwards an error code and
 * message to onError(String, String). The hook methods have empty bodies for a subclass to
 * override.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

public class UMTagsCallBack extends Callback<String> implements BaseCallback<String> {

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    public void onSuccess(String tagText) {

    }


    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {


        // Stays null when ErrorCode.parseResponse returns null or remind_tags is missing.
        String tagStr = null;
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            // data arrives as a string and is parsed again into an object. remind_tags is returned
            // whole, not split into tags.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            tagStr = data.getString("remind_tags");


        }

        return tagStr;
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // The call is cancelled first, then onFinish runs before onError. Errors they throw
        // are only printed.
        try {
            onFinish();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(String value) {
        // onFinish precedes onSuccess, and exceptions from either are only printed.
        try {
            onFinish();
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
