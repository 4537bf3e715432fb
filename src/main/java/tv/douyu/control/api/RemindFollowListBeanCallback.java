/*
 * Converts the response's data array into a list of RemindFollowListBean, one bean per element in
 * array order. onResponse hands the list to onSuccess after onFinish. On failure, onError(Call,
 * Exception) logs the URL and cancels the call. It then reports an error code and message through
 * onFinish and onError(String, String). If a Handler was given, that report is delayed by the
 * configured time and posted to the handler; otherwise it happens at once. The hook methods have
 * empty bodies for a subclass to override.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.RemindFollowListBean;

/**
 * 关注提醒回调
 */
public class RemindFollowListBeanCallback extends Callback<List<RemindFollowListBean>> implements BaseCallback<List<RemindFollowListBean>> {

    /**
     * May be null, which selects the immediate error path.
     */
    private Handler handler;


    public RemindFollowListBeanCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void onSuccess(List<RemindFollowListBean> results) {

    }


    @Override
    public List<RemindFollowListBean> parseNetworkResponse(Response response) throws Exception {
        // Null only when ErrorCode.parseResponse gives null. Otherwise a list is returned, empty
        // when the data array has no elements.
        List<RemindFollowListBean> remindFollows = null;

        JSONObject response2JsonObject = ErrorCode.parseResponse(response);
        if (response2JsonObject != null) {
            JSONArray modelRecommendTables = response2JsonObject.getJSONArray("data");

            remindFollows = new ArrayList<>();
            // Element i of the array becomes entry i of the list, so server order is kept.
            for (int i = 0; i < modelRecommendTables.size(); i++) {
                RemindFollowListBean tabBean = new RemindFollowListBean();
                JSONObject item = modelRecommendTables.getJSONObject(i);
                // All five fields are copied as strings with no conversion. owner fills the nick,
                // game_tag_name the game name, and owner_avatar_big the avatar.
                tabBean.setId(item.getString("id"));
                tabBean.setNick(item.getString("owner"));
                tabBean.setGameName(item.getString("game_tag_name"));
                // remind_status is stored through setLaunchRemind exactly as the server sends it.
                tabBean.setLaunchRemind(item.getString("remind_status"));
                tabBean.setAvatar(item.getString("owner_avatar_big"));

                remindFollows.add(tabBean);
            }
        }

        return remindFollows;

    }


    @Override
    public void onError(Call call, final Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            // A handler delays the failure by the configured time and posts it to its thread.
            // Without one, onFinish and onError run immediately.
            if (handler != null) {
                // The delay is read from AppConfig at the moment of failure, so a changed setting
                // affects later failures.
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
    public void onResponse(List<RemindFollowListBean> value) {
        // onFinish always precedes onSuccess, and errors they throw are only printed.
        try {
            onFinish();
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
