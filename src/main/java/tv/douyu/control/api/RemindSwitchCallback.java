/*
 * Reads the launch_remind value from a response and passes it as a string to onSuccess. Each
 * lifecycle step is logged under the RemindSwitch tag. onResponse runs onFinish then onSuccess.
 * onError(Call, Exception) logs the URL, cancels the call and forwards an error code and message
 * to onError(String, String).
 */
package tv.douyu.control.api;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

public class RemindSwitchCallback extends Callback<String> implements BaseCallback<String> {

    @Override
    public void onStart() {
        // onStart and onSuccess log through LogUtil.debug, while onFinish and onError use
        // android.util.Log.i directly.
        LogUtil.debug("RemindSwitch", "[onStart]:" );
    }

    @Override
    public void onFinish() {
       Log.i("RemindSwitch", "[onFinish]");
    }

    @Override
    public void onError(String code, String msg) {
        Log.i("RemindSwitch", "[onError]");
    }

    public void onSuccess(String launchRemind) {
        LogUtil.debug("RemindSwitch", "[onSuccess]:" );
    }


    @Override
    public String parseNetworkResponse(Response response) throws Exception {

        // Stays null when ErrorCode.parseResponse returns null.
        String launchRemind = null;

        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            // data is read as a string and parsed a second time into an object, not read as a
            // nested object.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            launchRemind = data.getString("launch_remind");
        }

        return launchRemind;
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // onFinish runs before onError, and errors they throw are only printed.
        try {
            onFinish();
            onError(ErrorCode.fromException(e).getCode(),ErrorCode.fromException(e).getMsg());
        } catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(String launchRemind) {
        // onFinish precedes onSuccess, and exceptions from either are only printed.
        try {
            onFinish();
            onSuccess(launchRemind);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
