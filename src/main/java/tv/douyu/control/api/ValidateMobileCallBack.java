/*
 * Checks a mobile-validation response from an async future. onCompleted casts the result to String
 * and passes it to parseResponse. parseResponse reads "result" as text, calls onSuccess("0") when
 * it is "0", and otherwise calls onError with that status. The class is abstract even though every
 * method has a body, and it never calls onFinish.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import tv.douyu.misc.util.LogUtil;

/**
 * 用来验证、检测手机
 */
public abstract class ValidateMobileCallBack implements FutureCallback, BaseCallback<String> {


    @Override
    public void onCompleted(Exception e, Object o) {
        this.parseResponse(e, (String) o);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void parseResponse(Exception e, String result) {
        if (e != null) {
            onError("-12343", e.getMessage());
        } else {
            try {
                LogUtil.debug("tag", "result:" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                String status = jsonObject.getString("result");
                // "0" is compared as a string, so a missing "result" gives null and falls to
                // onError with a null code.
                if ("0".equals(status)) {
                    onSuccess(status);
                } else {
                    String msg = jsonObject.getString("error");
                    // An empty or missing "error" falls back to "data". For example,
                    // {"result":"1","error":"","data":"x"} gives onError("1", "x").
                    onError(status, TextUtils.isEmpty(msg) ? jsonObject.getString("data") : msg);
                }
            } catch (JSONException e1) {
                // Malformed JSON uses code -12343 and a fixed message instead of a status from the
                // server.
                onError("-12343", "服务器异常 稍后请重新尝试");
            } catch (Exception e2) {
                onError("-12343", e2.getMessage());
            }
        }
    }
}
