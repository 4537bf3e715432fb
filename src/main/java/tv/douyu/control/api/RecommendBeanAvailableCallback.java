/*
 * Counts the recommended rooms left after dropping each one matched by the response's down_list.
 * The count goes to onSuccess. parseNetworkResponse builds the count from two arrays inside the
 * data object. onResponse then runs onFinish before onSuccess. onError(Call, Exception) logs the
 * URL, cancels the call and reports an error code and message through onError(String, String). The
 * hook methods have empty bodies, so a subclass overrides them to get the results.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.model.bean.RecommendBean;

/**
 * 获取推荐房间可用的个数
 */
public class RecommendBeanAvailableCallback extends Callback<Integer> implements BaseCallback<Integer> {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String code, String msg) {

    }


    public void onSuccess(Integer count) {

    }

    @Override
    public Integer parseNetworkResponse(Response response) throws Exception {
        // Stays null when parsing fails or the data array is empty, so onSuccess then receives
        // null rather than zero.
        Integer availableCount = null;

        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            // Both arrays arrive as strings inside data and pass through TextUtil.escapeText
            // before fastjson parses them.
            List<RecommendBean> dataList = JSON.parseArray(TextUtil.escapeText(data.getString("data")), RecommendBean.class);
            List<Integer> downlist = JSON.parseArray(TextUtil.escapeText(data.getString("down_list")), Integer.class);

            // Null parse results become empty lists, so the size checks below need no null test.
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            if (downlist == null) {
                downlist = new ArrayList<>();
            }


            if (dataList.size() > 0) {

                if (downlist.size() > 0) {
                    // An explicit iterator is needed to remove beans during the loop, since
                    // removing inside a for-each would throw ConcurrentModificationException.
                    Iterator<RecommendBean> iterator = dataList.iterator();
                    while (iterator.hasNext()) {
                        RecommendBean bean = iterator.next();
                        for (Integer roomId : downlist) {
                            // A bean matches when its hashCode equals the Integer's hashCode,
                            // which is the integer value itself. The break stops the scan once the
                            // bean is gone.
                            if (bean.hashCode() == roomId.hashCode()) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }

                // Example: 5 rooms with 2 matches gives 3. If all 5 match, the result is 0, not
                // null.
                availableCount = dataList.size();// 剩下可用的size

            }
        }

        return availableCount;

    }


    @Override
    public void onError(Call call, Exception e) {
        LogUtil.error("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();

        try {
            // onFinish always runs before onError, and exceptions from either are printed
            // rather than thrown.
            onFinish();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(Integer value) {
        // onFinish precedes onSuccess, and exceptions from either are printed, not thrown.
        try {
            onFinish();
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
