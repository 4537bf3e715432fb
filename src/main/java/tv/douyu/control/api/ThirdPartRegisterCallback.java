/*
 * Builds a UserBean from the response's data object, copying nickname and the pp field. onResponse
 * passes the bean to onSuccess after onFinish. On failure, onError(Call, Exception) logs the URL,
 * cancels the call and forwards an error code and message to onError(String, String). The hook
 * methods have empty bodies for a subclass to fill.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.UserBean;

public class ThirdPartRegisterCallback extends Callback<UserBean> implements BaseCallback<UserBean> {


    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void onSuccess(UserBean bean) {

    }

    @Override
    public UserBean parseNetworkResponse(Response response) throws Exception {


        // Stays null when ErrorCode.parseResponse returns null, so onSuccess then receives null.
        UserBean user = null;

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            // Here data is read directly as a nested object, not parsed from a string.
            JSONObject data = jsonObject.getJSONObject("data");
            user = new UserBean();
            user.setNickname(data.getString("nickname"));
            // The pp value is stored through setPwd unchanged.
            user.setPwd(data.getString("pp"));
        }

        return user;
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        // The call is cancelled before onFinish and onError run, in that order. Errors they
        // throw are only printed.
        call.cancel();
        try {
            onFinish();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(UserBean user) {
        // onFinish precedes onSuccess, and exceptions from either are only printed.
        try {
            onFinish();
            onSuccess(user);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
