/*
 * Extracts the remind_tag string from a response and wraps it in a one-element list for onSuccess,
 * which onResponse calls after onFinish. On failure, onError(Call, Exception) logs the URL,
 * cancels the call and reports an error code and message. A Handler from the second constructor
 * delays that report by the configured time on the handler. The no-argument constructor leaves it
 * immediate.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 获取房间提醒设置标签列表
 */
public class RoomRemindCallBack extends Callback<List<String>> implements BaseCallback<List<String>> {

    private Handler handler;


    /**
     * Leaves handler null, so failures are reported at once on the calling thread.
     */
    public RoomRemindCallBack() {
    }

    public RoomRemindCallBack(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    public void onSuccess(List<String> values) {

    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public List<String> parseNetworkResponse(Response response) throws Exception {
        // Stays null when ErrorCode.parseResponse returns null.
        List<String> lists = null;
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            // data is a string parsed again into an object before remind_tag is read.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            String remindTag = data.getString("remind_tag");

            // On success the list has exactly one element. That element is null when remind_tag is
            // absent, because fastjson's getString returns null for a missing key.
            lists = new ArrayList<>();
            lists.add(remindTag);
        }

        return lists;

    }


    @Override
    public void onError(final Call call, final Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            // With a handler, onFinish and onError run after AppConfig's delay time on the
            // handler's thread. Without one, they run immediately.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                        onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
                    }
                }, AppConfig.getInstance().getDelayTime());
            } else {
                onFinish();
                onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(List<String> values) {
        // onFinish precedes onSuccess, and exceptions from either are printed, not thrown.
        try {
            onFinish();
            onSuccess(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
