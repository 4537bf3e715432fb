/*
 * Builds a UserBean from a login-style response and delivers it through onStart and then
 * onUserLoaded. Parsing first maps the flat "data" fields with fastjson. It then fills the three
 * avatar sizes, the optional pp value and the level data from nested JSON. Data without uid yields
 * an empty UserBean rather than an error, and a null result from parseResponse yields null.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.UserBean;

public class LoginCallback extends Callback implements BaseCallback {
    @Override
    public void onResponse(Object response) {
        dispatchSuccess((UserBean) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseUser(response);

    }

    @Override
    public void onSuccess(Object response) {
        onUserLoaded((UserBean) response);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    /**
     * 获取到用户信息
     */
    public void onUserLoaded(UserBean user) {

    }

    public UserBean parseUser(Response response) throws Exception {
        UserBean userBean = null;
        JSONObject kvs = ErrorCode.parseResponse(response);

        if (kvs != null) {
            // Assumes kvs carries a data object; jsData is used directly for the key checks below.
            JSONObject jsData = kvs.getJSONObject("data");

            if(jsData.containsKey("uid")){
                userBean = JSON.parseObject(kvs.getString("data"), UserBean.class);
                // avatar is a JSON string inside the bean, parsed a second time to split out its
                // big, middle and small entries.
                JSONObject jsAvatar = JSON.parseObject(userBean.getAvatar());

                // The password field is left as fastjson set it when pp is absent.
                if(jsData.containsKey("pp")){
                    userBean.setPwd(jsData.getString("pp"));
                }
                userBean.setAvatar_big(jsAvatar.getString("big"));
                userBean.setAvatar_middle(jsAvatar.getString("middle"));
                userBean.setAvatar_small(jsAvatar.getString("small"));

                // Level data is optional; without userlevel none of the score or level setters
                // run.
                if (kvs.getJSONObject("data").containsKey("userlevel")) {
                    JSONObject jsLevel = kvs.getJSONObject("data").getJSONObject("userlevel");
                    userBean.setCurrent_score(jsLevel.getString("cur_score"));
                    userBean.setNext_score(jsLevel.getString("next_level_score"));
                    userBean.setLever(jsLevel.getInteger("lv"));
                    // getString returns "1" for both the string "1" and the number 1, so either
                    // form marks the level as full; anything else gives false.
                    userBean.setFullLever(TextUtils.equals("1", jsLevel.getString("is_full")));
                }
            }else{
                //没有uid时返回一个空用户
                userBean = new UserBean();
            }

        }
        return userBean;
    }

    @Override
    public void onError(String code, String msg) {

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
     * Runs onStart before onUserLoaded and catches and prints anything either hook throws.
     */
    public void dispatchSuccess(UserBean result) {
        try {
            onStart();
            onUserLoaded(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
