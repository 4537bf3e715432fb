/*
 * Reads one room's launch_remind value from a response and returns it as a one-element list, which
 * onResponse passes to onSuccess after onFinish. onError(Call, Exception) logs the URL, cancels
 * the call and forwards an error code and message to onError(String, String).
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 获取单个房间的提醒状态
 */
public class SingleRoomRemindCallback extends Callback<List<String>> implements BaseCallback<List<String>> {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void onSuccess(List<String> values) {
    }



    @Override
    public List<String> parseNetworkResponse(Response response) throws Exception {
        // Stays null when ErrorCode.parseResponse returns null.
        List<String> lists = null;
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            String jsonString = jsonObject.getString("data");
            // data holds a string that must be parsed again before launch_remind can be read.
            JSONObject jsonObject1 = JSON.parseObject(jsonString);
            String launchRemind = jsonObject1.getString("launch_remind");
            // The list has one element on success, and that element is null if launch_remind is
            // missing.
            lists = new ArrayList<>();
            lists.add(launchRemind);

        }

        return lists;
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
    public void onResponse(List<String> values) {
        // onFinish precedes onSuccess, and exceptions from either are only printed.
        try {
            onFinish();
            onSuccess(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
