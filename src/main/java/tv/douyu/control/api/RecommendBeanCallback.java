/*
 * Parses the recommended room list and flags each room matched by down_list as downloaded, keeping
 * every room in the list. parseNetworkResponse produces the list, and onResponse passes it to
 * onSuccess after onFinish. On failure, onError(Call, Exception) logs the URL and cancels the
 * call. It then reports an error code and message, either at once or later through the Handler
 * given to the constructor. The hook methods have empty bodies for a subclass to fill.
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
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RecommendBean;

/**
 * 获取推荐房间列表
 */
public class RecommendBeanCallback extends Callback<List<RecommendBean>> implements BaseCallback<List<RecommendBean>> {

    /**
     * Optional. When null, failures are reported immediately on the thread that calls onError.
     */
    private Handler handler;


    public RecommendBeanCallback(Handler handler) {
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


    public void onSuccess(List<RecommendBean> recommendBeans) {

    }

    @Override
    public List<RecommendBean> parseNetworkResponse(Response response) throws Exception {
        // Stays null when parsing fails or the data array is empty, so onSuccess receives null
        // rather than an empty list.
        List<RecommendBean> beans = null;

        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Both arrays are strings inside data, escaped by TextUtil.escapeText before fastjson
            // parses them.
            List<RecommendBean> dataList = JSON.parseArray(TextUtil.escapeText(data.getString("data")), RecommendBean.class);
            List<Integer> downlist = JSON.parseArray(TextUtil.escapeText(data.getString("down_list")), Integer.class);

            // Null parse results become empty lists, so the size checks need no null test.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            if (downlist == null) {
                downlist = new ArrayList<>();
            }


            if (dataList.size() > 0) {
                if (downlist.size() > 0) {
                    // Matched beans stay in the list and are only flagged. A for-each works
                    // because nothing is removed.
                    for (RecommendBean bean : dataList) {
                        for (Integer roomId : downlist) {
                            // Matching compares the bean's hashCode with the Integer's value.
                            // There is no break, so a room id listed twice just sets the same flag
                            // twice.
                            if (bean.hashCode() == roomId.hashCode()) {
                                bean.setDownloaded(true);
                            }
                        }
                    }
                }


                // The parsed list itself is returned, with the flags set in place.
                beans = dataList;
            }
        }

        return beans;

    }


    @Override
    public void onError(final Call call, final Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        try {
            // With a handler, onFinish and onError run after the configured delay on the
            // handler's thread. Without one, they run at once on the current thread.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                        // ErrorCode.fromException is called once for the code and again for the
                        // message.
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
    public void onResponse(List<RecommendBean> value) {
        // onFinish precedes onSuccess, and exceptions from either are only printed.
        try {
            onFinish();
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
