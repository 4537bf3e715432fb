/*
 * Parses the response's "data" array into a List of T and reports it through onStart followed by
 * onSuccess. Failures go through onStart and onError(code, msg). They are reported at once, or,
 * when a Handler was given and immediate is false, posted to that handler after AppConfig's delay.
 * The element class is read from the generic superclass when the object is created, so the
 * callback must be a direct subclass that names T.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.misc.util.LogUtil;

/**
 * 专门处理 数据 是list时
 * @param <T>
 */
public class DefaultListCallback<T> extends Callback implements BaseListCallback<T> {

    private Handler handler;

    //是否立刻处理返回错误
    private boolean immediate = false;
    private boolean hasFailed = false;

    //数据的类型
    private Class<T> dataClass = (Class<T>)((ParameterizedType)(getClass().getGenericSuperclass())).getActualTypeArguments()[0];

    @Override
    public void onResponse(Object response) {
        // The raw cast receives what parseNetworkResponse returned, that is the list from
        // parseList, or null.
        dispatchSuccess((List) response);
    }

    public DefaultListCallback()
    {
    }

    public DefaultListCallback(Handler handler)
    {
        this.handler = handler;
    }

    public DefaultListCallback(Handler handler, boolean immediate)
    {
        this.handler = handler;
        this.immediate = immediate;
    }

    public DefaultListCallback(Handler handler, boolean immediate, boolean hasHeader)
    {
        this.handler = handler;
        this.immediate = immediate;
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
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseList(response);

    }
    public List<T> parseList(Response response)throws Exception{
        JSONObject kvs  = ErrorCode.parseResponse(response);
        List<T> datas = null;

        if (kvs != null)
        {
            // fastjson's exception leaves parseList unwrapped, unlike the single-object callback;
            // a null parseResponse result yields a null list.
            datas =  JSON.parseArray(kvs.getString("data"), dataClass);

        }

        return datas;
    }

    @Override
    public void onError(Call call, final Exception e) {
        LogUtil.debug("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();


        // With no handler or with immediate set, the hooks run on the thread that called onError.
        // Otherwise they run on the handler's thread after AppConfig.getDelayTime(); e is final so
        // the Runnable can capture it.
        if (handler != null && !immediate) {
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
     * Runs onStart before onSuccess, matching the order on the error path, and catches and prints
     * anything the hooks throw.
     */
    public void dispatchSuccess(List<T> response) {

        try {
            onStart();
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
