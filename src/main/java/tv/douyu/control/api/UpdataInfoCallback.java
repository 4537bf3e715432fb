/*
 * Reads update information from an async response into an UpdataBean. onCompleted casts the result
 * to String and passes it to parseResponse. Unlike the other callbacks, parseResponse never calls
 * onFinish and checks no "error" field. The bean is built from three top-level strings, and any
 * missing one stays null in it.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.future.FutureCallback;

import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.UpdataBean;

public class UpdataInfoCallback implements FutureCallback, BaseCallback<UpdataBean> {
    @Override
    public void onCompleted(Exception e, Object o) {
        parseResponse(e, (String) o);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(UpdataBean data) {

    }

    @Override
    public void onError(String code, String msg) {

    }

    public void parseResponse(Exception e, String result) {
        // A transport failure is reported before any parsing, with code -12343.
        if (e != null) {
            onError("-12343", e.getMessage());
        } else {
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                // getString returns null for an absent key, so a reply without these fields still
                // reaches onSuccess with null values.
                String down_url = jsonObject.getString("down_url");
                String update_content = jsonObject.getString("update_content");
                String version = jsonObject.getString("version");

                UpdataBean updataBean = new UpdataBean(down_url, update_content, version);
                LogUtil.debug("1111", "!" + down_url);
                onSuccess(updataBean);
            } catch (JSONException e1) {
                onError("-12343", "服务器异常 稍后请重新尝试");
            } catch (Exception e2) {
                onError("-12343", e2.getMessage());
            }
        }
    }
}
