/*
 * Loads a list of GiftEffectBean from the response's "data" array and hands it to onIconsLoaded
 * after onStart. A missing or empty list becomes NullDataException while parsing, so a valid but
 * empty reply takes the error path instead. By default onError(code, msg) only logs the message
 * under the class name.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.NullDataException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.GiftEffectBean;

public class GiftIconCallBack extends Callback implements BaseCallback {

    @Override
    public void onResponse(Object response) {
        dispatchSuccess((List) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseGiftIcons(response);
    }

    @Override
    public void onSuccess(Object response) {
        onIconsLoaded((List) response);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(String code, String msg) {
        // Logs the message with "00" appended; override to react to failures.
        LogUtil.error("GiftIconCallBack", msg + "00");
    }

    public void onIconsLoaded(List<GiftEffectBean> icons) {

    }

    public List<GiftEffectBean> parseGiftIcons(Response response) throws Exception {
        List<GiftEffectBean> datas = null;

        JSONObject kvs = ErrorCode.parseResponse(response);

        // When parseResponse returns null this block is skipped, no emptiness check runs, and null
        // reaches onIconsLoaded.
        if (kvs != null) {
            datas = JSON.parseArray(kvs.getString("data"), GiftEffectBean.class);
            // A missing data field gives null and "[]" gives size 0; both throw, and the exception
            // reaches onError instead of onIconsLoaded.
            if(datas == null || datas.size() <= 0){
                throw new NullDataException("数据为空");
            }
        }
        return datas;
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

    public void dispatchSuccess(List<GiftEffectBean> result) {
        try {
            onStart();
            onIconsLoaded(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
