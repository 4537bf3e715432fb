/*
 * Parses the response's "data" array into game entries and keeps only those with at least two
 * rooms. Each kept entry's room list is trimmed to exactly two or four, and the result goes out
 * through onStart and then onSuccess. T must be RecoGameBean or a subclass, because every parsed
 * item is cast to it. Errors are posted to the handler after AppConfig's delay, or reported at
 * once when the handler is null.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoGameBean;

/**
 * 对正常请求返回数据进行了一次过滤
 */
public class RecoGameBeanCallback<T> extends Callback implements BaseListCallback<T> {

    private Handler handler;

    //数据的类型
    private Class<T> dataClass;


    public RecoGameBeanCallback(Handler handler) {
        // T comes from the direct generic superclass, so create it as a subclass such as new
        // RecoGameBeanCallback<RecoGameBean>(h){}.
        this.dataClass = (Class<T>) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        this.handler = handler;
    }

    @Override
    public void onResponse(Object response) {
        dispatchSuccess((List) response);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseRecoGames(response);

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(List<T> response) {
    }

    @Override
    public void onError(String code, String msg) {

    }

    public List<T> parseRecoGames(Response response) throws Exception {
        JSONObject kvs = ErrorCode.parseResponse(response);
        List<T> datas = null;


        if (kvs != null) {
            // Parsed with the class read from the superclass; each item is then cast to
            // RecoGameBean, so any other T fails with ClassCastException in the loop.
            List<T> games = JSON.parseArray(kvs.getString("data"), dataClass);

            datas = new ArrayList<>();
            for (T item : games) {
                RecoGameBean game = (RecoGameBean) item;

                List<LiveBean> liveBeans = game.getRoomlist();
                // Entries whose room list is null or holds fewer than two rooms are left out of
                // the result entirely.
                if (liveBeans == null || liveBeans.size() < 2) {
                    continue;
                }
                // Trace: 3 rooms lose index 2 and keep 2; 7 rooms lose indexes 6, 5 and 4 and keep
                // 4; 2 or 4 stay as they are. Removing from the end keeps the lower indexes stable
                // while the loop runs.
                if (liveBeans.size() == 3) {
                    liveBeans.remove(2);
                } else if (liveBeans.size() > 4) {
                    for (int i = liveBeans.size() - 1; i >= 4; i--) {
                        liveBeans.remove(i);
                    }
                }
                game.setRoomlist(liveBeans);
                datas.add((T) game);
            }


        }

        return datas;
    }


    @Override
    public void onError(Call call, final Exception e) {
        LogUtil.debug("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // There is no immediate flag here, so any non-null handler delays the report by
        // AppConfig.getDelayTime().
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStart();
                    onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
                }
            }, AppConfig.getInstance().getDelayTime());
        } else {
            onStart();
            onError(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        }

    }

    /**
     * Runs onStart before onSuccess and catches and prints anything the hooks throw.
     */
    public void dispatchSuccess(List<T> result) {
        try {
            onStart();
            onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
